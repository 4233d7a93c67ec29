package app.watchface.ui;

import d.l.d_2;
import d.l.f_2;
import d.l.h;

public class NoOpObserver implements d_2 {

    public NoOpObserver(PagerFragment fragment) { }

    @Override // d.l.d_2
    public void b(Object obj) {
    }

    @Override // d.l.d_2
    public f_2 e() {
        return h.h;
    }
}

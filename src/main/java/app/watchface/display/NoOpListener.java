package app.watchface.display;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;

import d.l.d_2;
import d.l.f_2;
import d.l.h;

public class NoOpListener implements d_2 {

    public NoOpListener(WatchFaceStudioRuntime.Host host) { }

    @Override // d.l.d_2
    public void b(Object obj) {
    }

    @Override // d.l.d_2
    public f_2 e() {
        return h.h;
    }
}

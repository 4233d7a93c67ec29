/*
 * Opens the editor over the running face, or closes at once when no engine has a loaded face. The
 * pager is created only after that check, because its view reads the face's state straight away.
 */
package app.watchface.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import b.m.d.o;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;

/**
 * The editor: the pages of the running face's style choices and complications.
 */
public class EditorActivity extends Activity {
    public PagerFragment pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        if (WatchFaceStudioRuntime.running == null || WatchFaceStudioRuntime.running.state == null) {
            Log.e("EditorActivity", "No running face to edit");
            finish();
            return;
        }
        pager = new PagerFragment();
        new o(this).add(content, pager);
    }
}

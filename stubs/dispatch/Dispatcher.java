// Stand-in for media3's renderer event dispatcher: posts a renderer's event tasks to the main looper for their owner.
package dispatch;

import android.os.Handler;
import android.os.Looper;

public final class Dispatcher {
    /** Whom the tasks report to (the engine's callbacks, or a video output controller). */
    public final Object owner;
    /** The format of the frames last released. */
    public Object format;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Dispatcher(Object owner) {
        this.owner = owner;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}

// Replacement of the B4J runtime written for this program: Timer, raising <eventName>_Tick on the FX thread.
package anywheresoftware.b4a.objects;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import anywheresoftware.b4a.BA;

public class Timer {
    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Timer clock");
            t.setDaemon(true);
            return t;
        }
    });

    private BA ba;
    private String event;
    /**
     * The interval is fixed at Initialize here, while the B4X Timer also has an Interval property
     * that can be set later.
     */
    private long interval;
    private ScheduledFuture<?> running;

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.event = eventName.toLowerCase() + "_tick";
        this.interval = interval;
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public boolean getEnabled() {
        return running != null;
    }

    /** Starts or stops the ticks; a tick is skipped while the previous one still waits for the FX thread. */
    public void setEnabled(boolean enabled) {
        if (enabled == (running != null))
            return;
        if (!enabled) {
            running.cancel(false);
            running = null;
            return;
        }
        final AtomicBoolean pending = new AtomicBoolean();
        final Object[] self = new Object[1];
        Runnable tick = new Runnable() {
            public void run() {
                if (!pending.compareAndSet(false, true))
                    return;
                BA.runOnFxThread(new Runnable() {
                    public void run() {
                        pending.set(false);
                        if (running == self[0])
                            ba.raiseEvent(Timer.this, event);
                    }
                });
            }
        };
        running = clock.scheduleAtFixedRate(tick, Math.max(1, interval), Math.max(1, interval), TimeUnit.MILLISECONDS);
        self[0] = running;
    }
}

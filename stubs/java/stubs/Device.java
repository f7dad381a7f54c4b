/*
 * Stand-in for the device that runs MainActivity under Robolectric. It plays the GLSurfaceView's
 * part with a frame thread of its own (onSurfaceCreated, onSurfaceChanged at 1080 x 1920, then
 * onDrawFrame every 16 ms without pause, each frame 16 ms of the game's and the clock's time),
 * idles the main looper between frames so that posted dialogs and toasts show, and hands touches,
 * tilt and keys to the real view and SensorManager through Robolectric's shadows.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.MainActivity;
import com.dorrerex.jump.manager.SharedPreferencesManager;
import com.dorrerex.jump.screens.GameScreen;
import com.dorrerex.jump.screens.TaskScreen;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

public class Device {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;
    private static final long FRAME_MS = 16;
    private static final long TIMEOUT_MS = 60000;

    public ActivityController<MainActivity> controller;
    private final GL10 gl10 = NullGL.gl10();
    private final Thread frameThread = new Thread(this::frameLoop, "GLThread stand-in");
    private volatile AndroidGraphics target;
    private volatile boolean running = true;
    private volatile Throwable failure;
    private long frameCount;
    private final Map<Integer, float[]> pointers = new TreeMap<>();
    private long downTime;
    private int toastsSeen;

    /** Starts MainActivity as the launcher would, in a new process, and its frames. */
    public static Device start() {
        // A new process: the preferences singleton begins anew, on this start's context.
        try {
            // Clearing the static field stands in for a fresh process, where static state would
            // start empty instead of carrying over from an earlier start in the same JVM.
            Field instance = SharedPreferencesManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Device device = new Device();
        device.launch(null);
        device.frameThread.setDaemon(true);
        device.frameThread.start();
        return device;
    }

    private void launch(Bundle saved) {
        controller = Robolectric.buildActivity(MainActivity.class).create(saved);
        SensorManager sensors = (SensorManager) activity().getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
            // Robolectric's sensor manager can list no accelerometer, unlike most phones, so one
            // is registered before the activity starts and resumes.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        controller.start();
        if (saved != null) controller.restoreInstanceState(saved);
        controller.postCreate(saved).resume().visible();
        target = (AndroidGraphics) activity().getGraphics();
    }

    private void frameLoop() {
        AndroidGraphics current = null;
        try {
            Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
            while (running) {
                AndroidGraphics graphics = target;
                if (graphics != current) {
                    // AndroidGraphics.setupGL would make an AndroidGL20, whose natives exist only on a device.
                    GL20 gl = NullGL.gl20();
                    Field field = AndroidGraphics.class.getDeclaredField("gl20");
                    field.setAccessible(true);
                    field.set(graphics, gl);
                    Gdx.gl = gl;
                    Gdx.gl20 = gl;
                    // GLSurfaceView would pass the EGLConfig it chose; here the config is null,
                    // and the surface always reports 1080 x 1920 rather than the display's size.
                    graphics.onSurfaceCreated(gl10, null);
                    graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
                    current = graphics;
                }
                // The shadowed clock moves one frame per frame here, so uptime and delayed posts
                // follow the frame count rather than the machine's speed.
                ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
                // Each frame is one frame's time for the game, however long the machine took.
                lastFrameTime.set(graphics, System.nanoTime() - FRAME_MS * 1000000L);
                graphics.onDrawFrame(gl10);
                synchronized (this) {
                    frameCount++;
                    notifyAll();
                }
                // Frames are paced by a fixed sleep, not by display vsync, and keep coming after
                // pause, where GLSurfaceView stops its render thread.
                Thread.sleep(FRAME_MS);
            }
        } catch (Throwable t) {
            failure = t;
            t.printStackTrace();
        }
    }

    /** Lets n frames pass, idling the main looper meanwhile. */
    public void frames(int n) {
        long until;
        synchronized (this) {
            until = frameCount + n;
        }
        long deadline = System.nanoTime() + TIMEOUT_MS * 1000000L;
        while (true) {
            // On a device the main looper runs by itself; here its queued work runs only when
            // idled, so it is idled on every wait.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (this) {
                if (frameCount >= until) break;
                if (failure != null) throw new IllegalStateException("the game failed", failure);
                if (System.nanoTime() > deadline) throw new IllegalStateException("no frame for " + TIMEOUT_MS + " ms");
                try {
                    wait(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets frames pass until the condition holds, at most the given number. */
    public boolean framesUntil(java.util.function.BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) frames(1);
        return condition.getAsBoolean();
    }

    public void stop() {
        running = false;
        try {
            frameThread.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public MainActivity activity() {
        return controller.get();
    }

    public JumpGame game() {
        return (JumpGame) field(activity(), "theGame");
    }

    private View view() {
        return ((AndroidGraphics) activity().getGraphics()).getView();
    }

    // Touches, in screen pixels from the top left

    public void down(int pointer, float x, float y) {
        if (pointers.isEmpty()) downTime = SystemClock.uptimeMillis();
        pointers.put(pointer, new float[] {x, y});
        touch(pointers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, pointer);
        frames(2);
    }

    public void up(int pointer) {
        touch(pointers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, pointer);
        pointers.remove(pointer);
        frames(2);
    }

    public void tap(float x, float y) {
        down(0, x, y);
        up(0);
    }

    private void touch(int action, int pointer) {
        int count = pointers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int index = 0;
        int actionIndex = 0;
        for (Map.Entry<Integer, float[]> entry : pointers.entrySet()) {
            properties[index] = new MotionEvent.PointerProperties();
            properties[index].id = entry.getKey();
            properties[index].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[index] = new MotionEvent.PointerCoords();
            coords[index].x = entry.getValue()[0];
            coords[index].y = entry.getValue()[1];
            coords[index].pressure = 1;
            coords[index].size = 1;
            if (entry.getKey() == pointer) actionIndex = index;
            index++;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holds the device tilted: x is the accelerometer's x in m/s^2. */
    public void tilt(float x) {
        SensorManager sensors = (SensorManager) activity().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        // One reading goes out per call, where a real accelerometer keeps reporting; y stays 0 and
        // z is standard gravity.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[] {x, 0, SensorManager.GRAVITY_EARTH}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        frames(2);
    }

    public void back() {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** Types into the open dialog's text field, or else into the game as key presses. */
    public void type(String text) {
        Dialog dialog = openDialog();
        List<View> fields = dialog == null ? new ArrayList<>() : views(dialog.getWindow().getDecorView(), EditText.class);
        if (!fields.isEmpty()) {
            ((EditText) fields.get(0)).setText(text);
        } else {
            // This constructor makes a single ACTION_MULTIPLE event with an unknown key code
            // carrying the whole text, not the down and up pair per key a keyboard would send.
            view().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        }
        frames(2);
    }

    /** Clicks the open dialog's button that carries the text. */
    public void click(String text) {
        Dialog dialog = openDialog();
        if (dialog == null) throw new IllegalStateException("no dialog is open");
        for (View view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.isClickable() && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
                view.performClick();
                frames(2);
                return;
            }
        }
        throw new IllegalStateException("no button '" + text + "' in " + describeDialog(dialog));
    }

    // The activity's life

    public void pause() {
        controller.pause();
        frames(1);
    }

    public void resume() {
        controller.resume();
        frames(2);
    }

    /** Destroys the activity and makes it anew from its saved state, as a configuration change does. */
    public void recreate() {
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        launch(saved);
        frames(2);
    }

    // What the screen shows

    public Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public String describe() {
        StringBuilder out = new StringBuilder();
        JumpGame game = game();
        Object screen = game.getScreen();
        out.append("screen=").append(screen == null ? "none" : screen.getClass().getSimpleName());
        if (screen instanceof GameScreen) {
            GameScreen gameScreen = (GameScreen) screen;
            out.append(" state=").append(gameScreen.state).append(gameScreen.isPaused() ? " (paused)" : "");
            if ((Boolean) field(gameScreen, "displayHelp") || gameScreen.state == GameScreen.State.POWERUP && !game.instructionsRead) {
                out.append(" (instructions page ").append((Integer) field(gameScreen, "currentInstrPage") + 1).append(')');
            } else if (gameScreen.state == GameScreen.State.MENU && !(Boolean) field(gameScreen, "firstRun")) {
                out.append(" (score overlay)");
            }
            out.append(gameScreen.isAudioEnable() ? " sound=on" : " sound=off");
        } else if (screen instanceof TaskScreen) {
            out.append(" task=").append(field(screen, "task").getClass().getSimpleName());
        }
        out.append(" credits=").append(game.getBankedCredits()).append(" score=").append(game.score)
                .append(" highscores=").append(game.getHighscores());
        Dialog dialog = openDialog();
        if (dialog != null) out.append("\n  dialog: ").append(describeDialog(dialog));
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        if (activity().isFinishing()) out.append("\n  the activity is finishing (the game exited)");
        return out.toString();
    }

    private String describeDialog(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        if (dialog instanceof AlertDialog) {
            out.append('[').append(shadowOf((AlertDialog) dialog).getTitle()).append("] ")
                    .append(shadowOf((AlertDialog) dialog).getMessage());
        } else {
            out.append('[').append(shadowOf(dialog).getTitle()).append(']');
        }
        for (View view : views(dialog.getWindow().getDecorView(), View.class)) {
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
                out.append(" text: ").append(shadowOf((WebView) view).getLastLoadData().data.replaceAll("<[^>]*>", " ").trim());
            } else if (view instanceof EditText) {
                out.append(" field: '").append(((EditText) view).getText()).append('\'');
            } else if (view instanceof TextView && view.isClickable() && view.isShown()) {
                out.append(" button: ").append(((TextView) view).getText());
            }
        }
        return out.toString();
    }

    private static List<View> views(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

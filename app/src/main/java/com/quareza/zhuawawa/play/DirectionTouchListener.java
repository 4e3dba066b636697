/*
 * Turns presses on four direction buttons into commands sent through the Netty client. ACTION_DOWN
 * sends one command at once and starts a task that repeats it every 500 ms, and ACTION_UP stops
 * the repeat. sendDirection picks the command from the button id and commandState and sends
 * nothing while pressed is true. The protocol version on the shared CommandBuilder is set to 1 for
 * the first send and to 4 for each repeat.
 */
package com.quareza.zhuawawa.play;

import android.view.MotionEvent;
import android.view.View;

import com.quareza.zhuawawa.jiawawa.R;
import com.quareza.zhuawawa.play.netty.NettyClient;
import com.quareza.zhuawawa.util.CommandBuilder;
import com.quareza.zhuawawa.util.LvLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 说明：action_down 循环控制 action_up停止循环
 */

public final class DirectionTouchListener implements View.OnTouchListener {

    /**
     * When true, sendDirection returns without sending. It is volatile because repeats read it on
     * the executor thread.
     */
    private volatile boolean pressed;
    /**
     * Created lazily by startRepeat and discarded by stopRepeat; it is null when no repeat is
     * running.
     */
    private ScheduledExecutorService repeatExecutor;
    /**
     * At its default of 123456 each button sends its own command; any other value shifts the
     * mapping described in sendDirection.
     */
    private volatile int commandState = 123456;

    /**
     * Static entry point that the repeat task uses to reach sendDirection.
     */
    public static final void dispatchCommand(DirectionTouchListener listener, int i) {
        listener.sendDirection(i);
    }

    /**
     * With commandState 123456, down uses buildReadKeyA, left uses B, right uses D and up uses H.
     * Otherwise each button sends another button's default command: down sends D, left sends A,
     * right sends H and up sends B. Any other id sends nothing.
     */
    private final void sendDirection(int viewId) {
        switch (viewId) {
            case R.id.img_move_down: {
                if (pressed) {
                    return;
                }
                byte[] command;
                if (commandState == 123456) {
                    CommandBuilder mB = CommandBuilder.INSTANCE;
                    command = mB.buildReadKeyA();
                    sendBytes(command);
                    LvLogger.logInfoWithTag("ccc", "下下下" + CommandBuilder.INSTANCE.getProtocolVersion());
                    return;
                }
                CommandBuilder mB = CommandBuilder.INSTANCE;
                command = mB.buildReadKeyD();
                sendBytes(command);
                LvLogger.logInfoWithTag("ccc", "右右右" + CommandBuilder.INSTANCE.getProtocolVersion());
                return;
            }
            case R.id.img_move_left: {
                if (pressed) {
                    return;
                }
                byte[] command;
                if (commandState == 123456) {
                    CommandBuilder mB = CommandBuilder.INSTANCE;
                    command = mB.buildReadKeyB();
                    sendBytes(command);
                    LvLogger.logInfoWithTag("ccc", "左左左" + CommandBuilder.INSTANCE.getProtocolVersion());
                    return;
                }
                CommandBuilder mB = CommandBuilder.INSTANCE;
                command = mB.buildReadKeyA();
                sendBytes(command);
                LvLogger.logInfoWithTag("ccc", "下下下" + CommandBuilder.INSTANCE.getProtocolVersion());
                return;
            }
            case R.id.img_move_right: {
                if (pressed) {
                    return;
                }
                byte[] command;
                if (commandState == 123456) {
                    CommandBuilder mB = CommandBuilder.INSTANCE;
                    command = mB.buildReadKeyD();
                    sendBytes(command);
                    LvLogger.logInfoWithTag("ccc", "右右右" + CommandBuilder.INSTANCE.getProtocolVersion());
                    return;
                }
                CommandBuilder mB = CommandBuilder.INSTANCE;
                command = mB.buildReadKeyH();
                sendBytes(command);
                LvLogger.logInfoWithTag("ccc", "上上上" + CommandBuilder.INSTANCE.getProtocolVersion());
                return;
            }
            case R.id.img_move_up: {
                if (pressed) {
                    return;
                }
                byte[] command;
                if (commandState == 123456) {
                    CommandBuilder mB = CommandBuilder.INSTANCE;
                    command = mB.buildReadKeyH();
                    sendBytes(command);
                    LvLogger.logInfoWithTag("ccc", "上上上" + CommandBuilder.INSTANCE.getProtocolVersion());
                    return;
                }
                CommandBuilder mB = CommandBuilder.INSTANCE;
                command = mB.buildReadKeyB();
                sendBytes(command);
                LvLogger.logInfoWithTag("ccc", "左左左" + CommandBuilder.INSTANCE.getProtocolVersion());
                return;
            }
            default:
        }
    }

    private void sendBytes(byte[] bytes) {
        NettyClient.Companion.getInstance().send(bytes, SendResultListener.INSTANCE);
    }


    /**
     * shutdownNow cancels the pending repeat. The field is cleared because a shut-down executor
     * rejects new tasks, so the next press needs a fresh executor.
     */
    private void stopRepeat() {
        if (repeatExecutor != null) {
            repeatExecutor.shutdownNow();
            repeatExecutor = null;

        }
    }

    private void startRepeat(final int viewId) {
        // If a second press arrives before a release, the existing executor is reused and a second
        // repeating task runs beside the first.
        if (repeatExecutor == null) {
            repeatExecutor = Executors.newSingleThreadScheduledExecutor();
        }

        // The first repeat fires 500 ms after the press, and each later one 500 ms after the
        // previous run ends; for example, a 1.2 s hold sends at about 0, 0.5 and 1.0 s.
        repeatExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public final void run() {
                CommandBuilder.INSTANCE.setProtocolVersion(4);
                dispatchCommand(DirectionTouchListener.this, viewId);
            }
        }, 500, 500, TimeUnit.MILLISECONDS);
    }

    public final boolean isPressed() {
        return pressed;
    }

    public final void setPressed(boolean z) {
        this.pressed = z;
    }

    public final void setCommandState(int i) {
        this.commandState = i;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Version 1 is set before the immediate send, and the repeat task switches it to
                // 4.
                CommandBuilder.INSTANCE.setProtocolVersion(1);
                sendDirection(view.getId());
                view.setAlpha(0.5f);
                startRepeat(view.getId());
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1.0f);
                stopRepeat();
                break;
        }
        // Returning true for every event claims the gesture, so the view keeps receiving the later
        // ACTION_UP.
        return true;
    }
}

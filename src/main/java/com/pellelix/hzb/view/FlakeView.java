package com.pellelix.hzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Small red packets falling and turning across the view. addFlakes adds more; resume and pause
 * start and stop the motion (with the screen's lifecycle). A packet leaving the bottom starts
 * again above the top.
 */
public class FlakeView extends View {
    private static class Flake {
        float x;          // fraction of the width
        float y;          // pixels from the top
        float speed;      // pixels per second
        float angle;      // degrees
        float turn;       // degrees per second
        float size;       // pixels
    }

    private final List<Flake> flakes = new ArrayList<Flake>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean running;
    private long lastFrame;

    private static final long FRAME_MS = 16;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = System.nanoTime();
            float seconds = lastFrame == 0 ? 0 : (now - lastFrame) / 1e9f;
            lastFrame = now;
            for (Flake f : flakes) {
                f.y += f.speed * seconds;
                f.angle += f.turn * seconds;
                if (getHeight() > 0 && f.y > getHeight() + f.size) {
                    f.y = -f.size * 2;
                    f.x = random.nextFloat();
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public FlakeView(Context context) {
        super(context);
    }

    public void addFlakes(int quantity) {
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < quantity; i++) {
            Flake f = new Flake();
            f.size = (16 + random.nextInt(16)) * d;
            f.x = random.nextFloat();
            f.y = -f.size - random.nextFloat() * 300 * d;
            f.speed = (80 + random.nextInt(160)) * d;
            f.angle = random.nextInt(360);
            f.turn = random.nextInt(180) - 90;
            flakes.add(f);
        }
        invalidate();
    }

    public void resume() {
        if (!running) {
            running = true;
            lastFrame = 0;
            post(frame);
        }
    }

    public void pause() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Flake f : flakes) {
            float cx = f.x * getWidth();
            canvas.save();
            canvas.rotate(f.angle, cx, f.y);
            rect.set(cx - f.size * 0.35f, f.y - f.size / 2, cx + f.size * 0.35f, f.y + f.size / 2);
            paint.setColor(0xffe83c2f);
            canvas.drawRoundRect(rect, f.size / 8, f.size / 8, paint);
            paint.setColor(0xfffcd56b);
            canvas.drawCircle(cx, f.y - f.size / 10, f.size / 7, paint);
            canvas.restore();
        }
    }
}

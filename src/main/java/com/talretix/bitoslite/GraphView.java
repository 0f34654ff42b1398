/*
 * Lays out a graph of notes with a force simulation and draws it as a pannable, zoomable view. The
 * constructor copies the lists into arrays and starts layout() on its own thread; layout() writes
 * x and y and then sets laidOut. Until then, onDraw shows a waiting message and taps find nothing.
 * The first draw after layout, or after resetView, calls fit() to frame every node. Screen
 * position is always world position times zoom plus pan.
 */
package com.talretix.bitoslite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;
import java.util.Random;

/**
 * Интерактивный граф заметок: force-directed layout + pan/zoom/тап.
 */
public class GraphView extends View {

    /**
     * Receives the id of the node a single tap lands on.
     */
    public interface OnNodeTap { void onTap(String id); }

    private final String[] ids;
    private final String[] titles;
    private final boolean[] fav;
    /**
     * Each edge holds two node indexes and, at index 2, a kind; kind 2 is drawn faint.
     */
    private final int[][] edges;
    private final int[] degree;
    private final float[] x, y;
    private int[] colors;
    private float[] sizes;
    private final float density;
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float zoom = 1f;
    private float panX, panY;
    /**
     * Volatile because layout() sets it on its own thread after writing x and y, and the UI thread
     * checks it before reading them.
     */
    private volatile boolean laidOut = false;
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;
    private boolean centered = false;

    public GraphView(Context c, List<String> ids, List<String> titles, List<Boolean> fav,
                     List<int[]> edges, OnNodeTap tap) {
        super(c);
        int n = ids.size();
        this.ids = ids.toArray(new String[0]);
        this.titles = titles.toArray(new String[0]);
        this.fav = new boolean[n];
        for (int i = 0; i < n; i++) this.fav[i] = fav.get(i);
        this.edges = edges.toArray(new int[0][]);
        degree = new int[n];
        // Each edge end counts, so degree drives default dot size, colour and label visibility.
        for (int[] e : this.edges) { degree[e[0]]++; degree[e[1]]++; }
        x = new float[n];
        y = new float[n];
        density = c.getResources().getDisplayMetrics().density;

        line.setStrokeWidth(1.2f * density);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(1.5f * density);
        ring.setColor(MainActivity.dark ? MainActivity.BG : Color.WHITE);
        label.setColor(MainActivity.TEXT);
        label.setTextSize(11f * density);
        label.setTextAlign(Paint.Align.CENTER);

        scaler = new ScaleGestureDetector(c, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector d) {
                float prev = zoom;
                // Clamped to 0.2 to 5; the ratio below uses the clamped value, so pan stays put at
                // a limit.
                zoom = Math.max(0.2f, Math.min(5f, zoom * d.getScaleFactor()));
                float fx = d.getFocusX(), fy = d.getFocusY();
                // Keeps the point under the pinch fixed: zoom 1 to 2 with focus 100 and panX 0
                // gives panX -100, and world x 100 still lands at screen 100.
                panX = fx - (fx - panX) * (zoom / prev);
                panY = fy - (fy - panY) * (zoom / prev);
                invalidate();
                return true;
            }
        });
        gestures = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
            // Returning true claims the gesture so the following scroll and tap are reported.
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances point against the finger's motion, so subtracting them moves
                // content with it.
                panX -= dx; panY -= dy; invalidate(); return true;
            }
            @Override public boolean onSingleTapUp(MotionEvent e) {
                int i = nodeAt(e.getX(), e.getY());
                if (i >= 0 && tap != null) tap.onTap(GraphView.this.ids[i]);
                return true;
            }
        });

        // Layout results reach the UI thread through laidOut and the post at its end.
        new Thread(this::layout).start();
    }

    /** Задаёт цвета и размеры точек. */
    public void setStyle(List<Integer> nodeColors, List<Float> nodeSizes) {
        // radius and onDraw index these by node, so each list needs an entry per node.
        colors = new int[nodeColors.size()];
        sizes = new float[nodeSizes.size()];
        for (int i = 0; i < colors.length; i++) colors[i] = nodeColors.get(i);
        for (int i = 0; i < sizes.length; i++) sizes[i] = nodeSizes.get(i);
        invalidate();
    }

    private float radius(int i) {
        if (sizes != null) return (2f + sizes[i] * 0.9f) * density;
        // Default radius is 5 dp plus 1.5 per edge end, capped at 10: degree 4 gives 11 dp, degree
        // 7 or more gives 15 dp.
        return (5f + Math.min(10f, degree[i] * 1.5f)) * density;
    }

    private void layout() {
        int n = x.length;
        // A fixed seed makes the same input lay out the same way each time.
        Random rnd = new Random(42);
        for (int i = 0; i < n; i++) {
            double a = rnd.nextDouble() * Math.PI * 2, r = 50 + rnd.nextDouble() * 250;
            x[i] = (float) (Math.cos(a) * r);
            y[i] = (float) (Math.sin(a) * r);
        }
        float[] fx = new float[n], fy = new float[n];
        // Repulsion visits every pair per iteration, so larger graphs get fewer iterations.
        int iters = n > 250 ? 120 : (n > 120 ? 200 : 300);
        float temperature = 80f;
        for (int it = 0; it < iters; it++) {
            for (int i = 0; i < n; i++) { fx[i] = 0; fy[i] = 0; }
            for (int i = 0; i < n; i++)
                for (int j = i + 1; j < n; j++) {
                    float dx = x[i] - x[j], dy = y[i] - y[j];
                    // The small constant avoids dividing by zero when nodes coincide.
                    float d2 = dx * dx + dy * dy + 0.01f;
                    float rep = 3600f / d2;
                    fx[i] += dx * rep; fy[i] += dy * rep;
                    fx[j] -= dx * rep; fy[j] -= dy * rep;
                }
            for (int[] e : edges) {
                int i = e[0], j = e[1];
                float dx = x[i] - x[j], dy = y[i] - y[j];
                float d = (float) Math.sqrt(dx * dx + dy * dy) + 0.01f;
                // Attraction has magnitude d squared over 60 against repulsion 3600 over d, so a
                // lone linked pair settles at d = 60.
                float attr = (d / 60f);
                fx[i] -= dx * attr; fy[i] -= dy * attr;
                fx[j] += dx * attr; fy[j] += dy * attr;
            }
            for (int i = 0; i < n; i++) {
                // A weak pull toward the origin keeps unlinked parts from drifting off.
                fx[i] -= x[i] * 0.02f;
                fy[i] -= y[i] * 0.02f;
                float len = (float) Math.sqrt(fx[i] * fx[i] + fy[i] * fy[i]) + 0.01f;
                // Each node moves along its net force by at most the temperature, which decays 3
                // percent per iteration down to 1.
                float lim = Math.min(len, temperature);
                x[i] += fx[i] / len * lim;
                y[i] += fy[i] / len * lim;
            }
            temperature = Math.max(1f, temperature * 0.97f);
        }
        laidOut = true;
        // Runs on the UI thread, forcing a fit and redraw of the finished layout.
        post(() -> { centered = false; invalidate(); });
    }

    /** Сброс вида к «всё в кадре». */
    public void resetView() {
        centered = false;
        invalidate();
    }

    private void fit() {
        int n = x.length;
        // Before the view is measured it returns without setting centered, so the next draw
        // retries.
        if (n == 0 || getWidth() == 0) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, x[i]); maxX = Math.max(maxX, x[i]);
            minY = Math.min(minY, y[i]); maxY = Math.max(maxY, y[i]);
        }
        // Width and height are at least 1 so a single node or a straight line of nodes cannot
        // divide by zero.
        float w = Math.max(1, maxX - minX), h = Math.max(1, maxY - minY), pad = 40f * density;
        float sx = (getWidth() - pad * 2) / w, sy = (getHeight() - pad * 2) / h;
        // For a 1080 px view at density 2 and a 600-unit layout, (1080 - 160) / 600 gives about
        // 1.53 if height allows.
        zoom = Math.max(0.2f, Math.min(2.5f, Math.min(sx, sy)));
        panX = getWidth() / 2f - (minX + maxX) / 2f * zoom;
        panY = getHeight() / 2f - (minY + maxY) / 2f * zoom;
        centered = true;
    }

    private int nodeAt(float sx, float sy) {
        if (!laidOut) return -1;
        // Squared 24 dp hit radius; the nearest node inside wins, -1 means none.
        float best = 24f * density * (24f * density);
        int hit = -1;
        for (int i = 0; i < x.length; i++) {
            float px = x[i] * zoom + panX, py = y[i] * zoom + panY;
            float d = (px - sx) * (px - sx) + (py - sy) * (py - sy);
            if (d < best) { best = d; hit = i; }
        }
        return hit;
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        // Stops a scrolling parent from stealing drags and pinches on this view.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
            getParent().requestDisallowInterceptTouchEvent(true);
        scaler.onTouchEvent(e);
        // Pan and tap detection pause during a pinch so they do not fight the zoom.
        if (!scaler.isInProgress()) gestures.onTouchEvent(e);
        return true;
    }

    @Override protected void onDraw(Canvas c) {
        if (!laidOut) {
            label.setColor(MainActivity.MUTED);
            c.drawText("Раскладываю граф...", getWidth() / 2f, getHeight() / 2f, label);
            return;
        }
        if (!centered) fit();
        // рёбра
        for (int[] e : edges) {
            // Keeps the colour's low three bytes and replaces its alpha: 0x30 for kind 2, 0x70
            // otherwise.
            line.setColor(e[2] == 2
                    ? ((MainActivity.TEXT & 0x00FFFFFF) | 0x30000000)
                    : ((MainActivity.ACCENT & 0x00FFFFFF) | 0x70000000));
            // Edges go first so dots cover their ends; edges are not culled.
            c.drawLine(x[e[0]] * zoom + panX, y[e[0]] * zoom + panY,
                    x[e[1]] * zoom + panX, y[e[1]] * zoom + panY, line);
        }
        // точки + подписи
        label.setColor(MainActivity.TEXT);
        // label was reset to TEXT just above because the waiting message sets it to MUTED.
        for (int i = 0; i < x.length; i++) {
            float px = x[i] * zoom + panX, py = y[i] * zoom + panY;
            // Skips nodes more than 50 px outside the view.
            if (px < -50 || py < -50 || px > getWidth() + 50 || py > getHeight() + 50) continue;
            // Dots scale with zoom only between 0.6 and 1.6 times their base radius.
            float r = radius(i) * Math.max(0.6f, Math.min(1.6f, zoom));
            // setStyle colours win; otherwise favourites, linked and isolated nodes get accent,
            // muted and hint.
            dot.setColor(colors != null ? colors[i] : (fav[i] ? MainActivity.ACCENT
                    : (degree[i] > 0 ? MainActivity.MUTED : MainActivity.HINT)));
            c.drawCircle(px, py, r, dot);
            c.drawCircle(px, py, r, ring);
            // Labels show past zoom 0.7, for degree 3 or more, or in graphs under 25 nodes.
            if (zoom > 0.7f || degree[i] >= 3 || x.length < 25) {
                String t = titles[i];
                // A 30-character title becomes its first 21 characters plus an ellipsis.
                if (t.length() > 22) t = t.substring(0, 21) + "…";
                c.drawText(t, px, py + r + 12f * density, label);
            }
        }
    }
}

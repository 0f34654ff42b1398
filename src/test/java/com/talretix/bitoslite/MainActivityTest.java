package com.talretix.bitoslite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity a;

    @Before public void start() { a = Robolectric.setupActivity(MainActivity.class); }

    private List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private List<View> all() { return views(a.findViewById(android.R.id.content), new ArrayList<>()); }

    private TextView find(String text) {
        for (View v : all()) if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        return null;
    }

    private TextView click(String text) {
        TextView t = find(text);
        assertNotNull(text, t);
        t.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    private List<EditText> edits() {
        List<EditText> e = new ArrayList<>();
        for (View v : all()) if (v instanceof EditText) e.add((EditText) v);
        return e;
    }

    private String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static Object field(Object o, String name) throws Exception {
        Field f = GraphView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test public void startsHomeAndKeepsTheme() {
        int icon = a.getApplicationInfo().icon;
        assertEquals("icon", a.getResources().getResourceEntryName(icon));
        assertNotNull(a.getDrawable(icon));
        for (String s : new String[]{"Фокус", "Сон", "Дневник", "Попытки", "Заметки"}) assertNotNull(find(s));
        click("Тёмная тема");
        assertTrue(MainActivity.dark);
        assertEquals(0xFF121212, MainActivity.BG);
        assertNotNull(find("Светлая тема"));
        MainActivity.dark = false;
        a = Robolectric.setupActivity(MainActivity.class);
        assertTrue(MainActivity.dark);
        assertEquals(0xFF121212, MainActivity.BG);
    }

    @Test public void focusCountsDown() {
        click("Фокус");
        assertNotNull(find("25:00"));
        TextView p15 = click("15 мин");
        assertEquals(MainActivity.ACCENT, p15.getCurrentTextColor());
        assertEquals(MainActivity.TEXT, find("25 мин").getCurrentTextColor());
        click("Старт");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(find("14:57"));
        click("Пауза");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(find("14:57"));
        click("Старт");
        click("15 мин");
        assertNotNull(find("15:00"));
        assertNotNull(find("Старт"));
        click("Старт");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertNotNull(find("00:00"));
        assertEquals("Готово", toast());
    }

    private void pick(String button, int h, int m) {
        click(button);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void sleepRecordsNightAcrossMidnight() {
        click("Сон");
        pick("Лёг 23:00", 23, 30);
        click("4");
        find("Просыпался ночью").performClick();
        click("Сохранить");
        assertEquals("Сохранено", toast());
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertNotNull(find(day + " · 23:30–07:00 · 7.5 ч · качество 4 · просыпался"));
        pick("Встал 07:00", 6, 0);
        click("Сохранить");
        assertNull(find(day + " · 23:30–07:00 · 7.5 ч · качество 4 · просыпался"));
        assertNotNull(find(day + " · 23:00–06:00 · 7.0 ч · качество 3"));
    }

    @Test public void journalSavesAndReopens() {
        click("Дневник");
        click("Сохранить");
        assertEquals("Запись пуста", toast());
        a.onBackPressed();
        click("Дневник");
        edits().get(2).setText("Код дописан");
        click("Сохранить");
        assertEquals("Сохранено", toast());
        a.onBackPressed();
        click("Дневник");
        assertEquals("", edits().get(0).getText().toString());
        assertEquals("Код дописан", edits().get(2).getText().toString());
    }

    @Test public void attemptNeedsLevel() {
        click("Попытки");
        click("Новая попытка");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Выберите результат", toast());
        assertTrue(d.isShowing());
        View four = views(d.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals("4")).findFirst().get();
        four.performClick();
        assertEquals(MainActivity.ACCENT, ((TextView) four).getCurrentTextColor());
        ((EditText) views(d.getWindow().getDecorView(), new ArrayList<>()).stream().filter(v -> v instanceof EditText).findFirst().get()).setText("бег");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertNotNull(find(day + " · Хорошо · бег"));
    }

    private void note(String title, String text, boolean fav) {
        click("Новая заметка");
        edits().get(0).setText(title);
        edits().get(1).setText(text);
        if (fav) find("Избранное").performClick();
        click("Сохранить");
    }

    @Test public void notesMakeGraph() throws Exception {
        click("Заметки");
        note("Альфа", "см. [[бета]]", true);
        note("Бета", "гамма рядом", false);
        note("Гамма", "г".repeat(300), false);
        note(" ", "пусто", false);
        assertEquals("Введите название", toast());
        a.onBackPressed();
        click("Заметки");
        assertNotNull(find("★ Альфа"));
        assertNotNull(find("Гамма"));
        click("Граф");
        GraphView g = null;
        for (View v : all()) if (v instanceof GraphView) g = (GraphView) v;
        assertTrue(g.getWidth() > 0 && g.getHeight() > 0);
        int[][] edges = (int[][]) field(g, "edges");
        assertEquals(2, edges.length);
        assertArrayEquals(new int[]{0, 1, 1}, edges[0]);
        assertArrayEquals(new int[]{1, 2, 2}, edges[1]);
        long until = System.currentTimeMillis() + 10000;
        while (!(boolean) field(g, "laidOut") && System.currentTimeMillis() < until) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        g.draw(new Canvas(Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888)));
        float zoom = (float) field(g, "zoom"), panX = (float) field(g, "panX");
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 100, 0));
        assertNotEquals(panX, (float) field(g, "panX"), 1f);
        click("Сброс");
        g.draw(new Canvas(Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(panX, (float) field(g, "panX"), 0.01f);
        click("По длине");
        assertArrayEquals(new float[]{(float) Math.sqrt(12), (float) Math.sqrt(11), 14}, (float[]) field(g, "sizes"), 1e-4f);
        assertEquals(MainActivity.ACCENT, ((int[]) field(g, "colors"))[0]);
        float x = ((float[]) field(g, "x"))[1] * zoom + panX, y = ((float[]) field(g, "y"))[1] * zoom + (float) field(g, "panY");
        g.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, x, y, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Бета", edits().get(0).getText().toString());
    }
}

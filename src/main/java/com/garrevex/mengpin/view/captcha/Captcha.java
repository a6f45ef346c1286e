package com.garrevex.mengpin.view.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * 滑块拼图验证码：图片上有一个缺口，拖动下方滑块把拼图块移到缺口处。
 * Children: a FrameLayout (the image, the dark gap and the piece), the SeekBar, and a tip text.
 * The SeekBar's progress is the piece's x offset in pixels, so a release within TOLERANCE pixels
 * of the gap passes.
 */
public class Captcha extends LinearLayout {
    private static final int MAX_FAILED = 3;
    private static final int TOLERANCE = 10;

    private final ImageView image;
    private final View gap;
    private final ImageView piece;
    private final SeekBar seekBar;
    private final TextView tip;
    // The piece is a square of 40dp.
    private final int pieceSize;
    private final Random random = new Random();

    private CaptchaListener captchaListener;
    private int gapX;
    private int failCount = 0;
    private long startTime;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pieceSize = (int) (40 * getResources().getDisplayMetrics().density);

        FrameLayout frame = new FrameLayout(context);
        image = new ImageView(context);
        // The image spans the width and its height follows the picture's aspect ratio.
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        frame.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gap = new View(context);
        gap.setBackgroundColor(0xAA000000);
        frame.addView(gap, new FrameLayout.LayoutParams(pieceSize, pieceSize));
        piece = new ImageView(context);
        piece.setScaleType(ImageView.ScaleType.FIT_XY);
        piece.setBackgroundColor(Color.WHITE);
        piece.setPadding(2, 2, 2, 2);
        frame.addView(piece, new FrameLayout.LayoutParams(pieceSize, pieceSize));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.topMargin = pieceSize / 4;
        addView(seekBar, barParams);

        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setText("向右拖动滑块填充拼图");
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                piece.setTranslationX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                checkPosition(bar.getProgress());
            }
        });
    }

    // 松手时判断拼图块是否对准缺口
    private void checkPosition(int x) {
        if (captchaListener == null) {
            return;
        }
        if (Math.abs(x - gapX) <= TOLERANCE) {
            seekBar.setEnabled(false);
            tip.setText(captchaListener.onAccess(SystemClock.uptimeMillis() - startTime));
        } else if (++failCount >= MAX_FAILED) {
            // The slider stays locked until reset(true).
            seekBar.setEnabled(false);
            tip.setText(captchaListener.onMaxFailed());
        } else {
            tip.setText(captchaListener.onFailed(failCount));
        }
    }

    /**
     * 设置验证图片
     */
    public void setBitmap(int drawableResId) {
        image.setImageResource(drawableResId);
        newPuzzle();
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    /**
     * 拼图块回到起点并换一个缺口；clearFailed为true时失败次数清零并解锁滑块。
     */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failCount = 0;
        }
        seekBar.setEnabled(failCount < MAX_FAILED);
        seekBar.setProgress(0);
        newPuzzle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image is laid out after this call, so the puzzle is built afterwards.
        post(this::newPuzzle);
    }

    /**
     * Picks a random gap and cuts the piece from the shown image at that place. It waits for the
     * layout when the image has no size yet.
     */
    private void newPuzzle() {
        int w = image.getWidth();
        int h = image.getHeight();
        if (image.getDrawable() == null || w < pieceSize * 3 || h < pieceSize) {
            return;
        }
        // The gap lies at least one piece width right of the start, so the start never passes.
        gapX = pieceSize + random.nextInt(w - pieceSize * 2);
        int gapY = random.nextInt(h - pieceSize + 1);
        gap.setTranslationX(gapX);
        gap.setTranslationY(gapY);
        piece.setTranslationY(gapY);

        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shown));
        piece.setImageBitmap(Bitmap.createBitmap(shown, gapX, gapY, pieceSize, pieceSize));
        seekBar.setMax(w - pieceSize);
        seekBar.setProgress(0);
        piece.setTranslationX(0);
    }

    /**
     * 验证回调，返回的文字显示在滑块下方
     */
    public interface CaptchaListener {
        // 验证通过，time为拖动用时(毫秒)
        String onAccess(long time);

        // 验证失败，failCount为已失败次数
        String onFailed(int failCount);

        // 失败次数达到上限
        String onMaxFailed();
    }
}

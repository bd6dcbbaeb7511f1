/*
 * Draws a scrollable programme guide grid on a canvas: channel rows down the left, timed programme
 * blocks along a horizontal time axis, a time bar with half-hour labels and a vertical line at the
 * current time. Horizontal position maps linearly to time through mTimeOffset and mMillisPerPixel.
 * Vertical position maps to channel index through the fixed row pitch chHeight plus chMargin. Key
 * presses in onKeyUp, colorKey and the public goTo and select methods move selectedEvent, start
 * Scroller motions to keep it visible, fill the four TextViews and call redraw. onDraw then
 * advances any running scroll one step per frame. setEPGData, both listener setters and the four
 * TextView setters must be called before selection or keys are used, since those paths dereference
 * them without checks.
 */
package com.google.android.exoplayer2.demo.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.epg.domain.EPGEvent;
import com.google.android.exoplayer2.demo.epg.domain.EPGState;
import com.google.android.exoplayer2.demo.epg.misc.girdEpgKeyPlayTv;
import com.google.common.collect.Maps;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EPG extends ViewGroup {
    public final String TAG = getClass().getSimpleName();
    /**
     * Scratch rectangle shared by onDraw and the draw helpers; each helper overwrites the edges it
     * needs before drawing, so its contents carry no meaning between calls.
     */
    private final RectF mDrawingRect;
    /**
     * Clip region for the time bar and for each channel's strip, so programme blocks and labels
     * never paint over the channel column.
     */
    private final RectF mClipRect;
    private final RectF mMeasuringRect;
    private final Paint mPaint;
    /**
     * Logo bitmaps keyed by image URL; loadLogos draws only from here, so a logo appears on the
     * first frame after its bitmap or placeholder is stored.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    /**
     * Picasso targets for loads still in flight, keyed by URL. The map keeps each Target strongly
     * reachable, because Picasso holds targets only weakly, and its entry stops a second request
     * for the same URL.
     */
    private final Map<String, Target> mChannelImageTargetCache;
    private final Scroller mScroller;

    private EPGClickListener mClickListener;
    private girdEpgKeyPlayTv mGirdEpgKeyPlayTvClickListener;

    /**
     * Time scale: milliseconds covered by one horizontal pixel, from calculateMillisPerPixel; it
     * is an integer, so fractional milliseconds per pixel are dropped.
     */
    private long mMillisPerPixel;
    /**
     * Time drawn at content x equal to the channel column width (see getXFrom); resetBoundaries
     * sets it to now minus DAYS_BACK_MILLIS, so the content's left end lies about one day in the
     * past.
     */
    private long mTimeOffset;
    /**
     * Extra gap in milliseconds subtracted in optimizeVisibility2 and optimizeVisibility3; at 0 an
     * event edge lands exactly on the view edge.
     */
    private long mMargin = 0;

    /**
     * Window constants in milliseconds, held as int: one day back, three days forward, four hours
     * across the programme area, and a label every 30 minutes, which gives 14,400,000 / 1,800,000
     * = 8 time labels per frame.
     */
    public static int DAYS_BACK_MILLIS = (1000 * 60 * 60 * 24);
    public static int DAYS_FORWARD_MILLIS = (1000 * 60 * 60 * 24 * 3);
    public static int HOURS_IN_VIEWPORT_MILLIS = (1000 * 60 * 60 * 4);
    public static int TIME_LABEL_SPACING_MILLIS = (1000 * 60 * 30);

    /**
     * Times at the left edge of the programme area and at a right edge, recomputed from the
     * current scroll x by onDraw, onKeyUp and the visibility methods. The right edge depends on
     * the caller: getWidth puts it one channel-column width past the view, while getChAreaWidth
     * puts it exactly at the view edge.
     */
    private long minBoundary, maxBoundary;

    // Layout adjusters:
    private int mEPGBackground, chMargin, chPadding, textPadding, chHeight,
            chLogoWidth, chWidth, mTimeBarBackground, chBackground, chFgxground,
            mEventLayoutBackground, mEventLayoutBackgroundCurrent, mEventLayoutBackgroundSelected,
            mEventLayoutTextColor, mEventLayoutTextSize, mTimeBarHeight, mTimeBarTextSize,
            mTimeBarLineWidth, mTimeBarLineColor, mChTextSize, mDrawingRectLeftTvNumber, mDrawingRectLeftTvName, mDrawingRectLeftTvLogo,
            mTimingIconPadding;


    private SimpleDateFormat programTimeFormatLong = new SimpleDateFormat("dd MMM, EEEE  HH:mm");
    private SimpleDateFormat programTimeFormat = new SimpleDateFormat("HH:mm");

    private EPGData epgData = null;

    /**
     * Highlighted programme; the select methods and the D-pad handlers clear the old object's
     * selected flag before setting the new one's, and drawEvent reads that flag to colour the
     * block.
     */
    public EPGEvent selectedEvent = null;
    /**
     * cPlayingCh is the row whose number is drawn yellow, cFocusCh the channel searched by the day
     * and now jumps, and jumpDays the whole days jumped from today. The last positions start at
     * 1000, so the first frame's visible range normally differs and triggers
     * girdEpgDisplayPosition.
     */
    private int cPlayingCh = 0, jumpDays = 0, cFocusCh = 0,
            lastStartPosition = 1000, lastEndPosition = 1000;

    private Bitmap imageRecord, imageRemind, imageLiveTv, imageRtv;

    private Picasso picasso = null;

    private static Picasso sSharedPicasso = null;

    /**
     * Views outside the grid that loadProgramDetails fills with the selected programme's title,
     * description, time span and channel name.
     */
    private TextView channelTextView, currentEventTextView, currentEventDescriptionTextView, currentEventTimeTextView;

    public EPG(Context context) {

        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        // Gives the scale and boundaries first values; chWidth and chPadding are still 0 here and
        // getWidth is 0 before layout, so resetBoundaries runs again in recalculateAndRedraw and
        // goToMovePosition once size and data exist.
        resetBoundaries();

        mDrawingRect = new RectF();
        mClipRect = new RectF();
        mMeasuringRect = new RectF();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();

        // Drives every programmatic scroll: startScroll only records the motion, and onDraw
        // applies it frame by frame.
        mScroller = new Scroller(context);
        mScroller.setFriction(0.5f);

        // Get the values from resources to adjust and apply to layout
        mEPGBackground = getResources().getColor(R.color.epg_background, null);

        chMargin = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
        chPadding = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_padding);
        textPadding = getResources().getDimensionPixelSize(R.dimen.epg_text_padding);

        chHeight = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_height);
        chLogoWidth = getResources().getDimensionPixelSize(R.dimen.epg_channel_logo_width);
        chWidth = getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_width) + chLogoWidth;
        mTimeBarBackground = getResources().getColor(R.color.epg_timebar_background, null);
        chBackground = getResources().getColor(R.color.epg_channel_layout_background, null);
        chFgxground = getResources().getColor(R.color.epg_channel_fgx_background, null);

        mEventLayoutBackground = getResources().getColor(R.color.epg_event_layout_background, null);
        mEventLayoutBackgroundCurrent = getResources().getColor(R.color.epg_event_layout_background_current, null);
        mEventLayoutBackgroundSelected = getResources().getColor(R.color.selected_background, null);
        mEventLayoutTextColor = Color.WHITE;
        mEventLayoutTextSize = getResources().getDimensionPixelSize(R.dimen.epg_event_layout_text);

        mTimeBarHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_height);
        mTimeBarTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_text);
        mTimeBarLineWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        mTimeBarLineColor = getResources().getColor(R.color.epg_time_bar, null);

        mChTextSize = getResources().getDimensionPixelSize(R.dimen.epg_program_name_text);

        mDrawingRectLeftTvNumber = getResources().getDimensionPixelSize(R.dimen.drawingRect_left_tv_number);
        mDrawingRectLeftTvName = getResources().getDimensionPixelSize(R.dimen.drawingRect_left_tv_name);
        mDrawingRectLeftTvLogo = getResources().getDimensionPixelSize(R.dimen.drawingRect_left_tv_logo);
        mTimingIconPadding = getResources().getDimensionPixelSize(R.dimen.timing_icon_padding);

        // The archive icon is read here and then replaced by a copy enlarged by the display
        // density at the end of the constructor; the other icons keep their decoded size.
        Bitmap imageRtv = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.rtv, null)).getBitmap();
        imageRecord = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.time_record_icon, null)).getBitmap();
        imageRemind = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.time_remind_icon, null)).getBitmap();
        imageLiveTv = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.livetv, null)).getBitmap();
        float density = getResources().getDisplayMetrics().density;
        this.imageRtv = Bitmap.createScaledBitmap(imageRtv, (int) (imageRtv.getWidth() * density), (int) (imageRtv.getHeight() * density), true);

    }

    /**
     * Adds the selected programme to the superclass state through EPGState.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        EPGState myState = new EPGState(superState);
        myState.setCurrentEvent(selectedEvent);
        return myState;
    }

    /**
     * State not produced by onSaveInstanceState goes straight to the superclass. The restored
     * event is assigned without setting its selected flag and without scrolling to it.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof EPGState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        EPGState epgState = (EPGState) state;
        super.onRestoreInstanceState(epgState.getSuperState());

        selectedEvent = epgState.getCurrentEvent();
    }

    /**
     * Paints one frame in a fixed order: channel column, programme blocks, then the time bar and
     * the now line on top, so blocks scrolled under the bar are covered. Nothing is drawn until
     * data with content is set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (epgData == null || !epgData.hasData()) return;

        // Boundaries follow the current scroll so that the visibility tests, labels and now line
        // match what this frame shows.
        minBoundary = getTimeFrom(getScrollX());
        maxBoundary = getTimeFrom(getScrollX() + getWidth());

        mDrawingRect.left = getScrollX();
        mDrawingRect.top = getScrollY();
        mDrawingRect.right = mDrawingRect.left + getWidth();
        mDrawingRect.bottom = mDrawingRect.top + getHeight();

        // Failures while drawing rows or blocks are swallowed, so the time bar and the now line
        // are still painted.
        try {
            final long now = System.currentTimeMillis();
            drawChannelListItems(canvas, mDrawingRect);
            drawEvents(canvas, mDrawingRect, now);
        } catch (Exception e) {
        }

        drawTimeBar(canvas, mDrawingRect);
        drawTimeLine(canvas, mDrawingRect);

        // Advances a running Scroller motion by one step; scrollTo invalidates the view when the
        // position changes, which schedules the next onDraw until the scroll ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No child views; everything is drawn in onDraw
    }

    /**
     * A new size changes getWidth, which feeds the boundaries, so the scale is recomputed and the
     * current selection is applied again without animation.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateAndRedraw(selectedEvent, false);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // generic motion events are ignored
        return false;
    }

    /**
     * Returns false without calling the superclass, so the standard dispatch never routes key
     * events into onKeyDown or onKeyUp here; onKeyUp acts only when called directly.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles remote keys on release. Every branch except BACK needs a non-null selectedEvent. UP,
     * DOWN and CENTER also need the girdEpgKeyPlayTv listener, and record and remind need the
     * EPGClickListener. Every path ends in the superclass call.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // UP and DOWN clamp the selected block to these edges, so the edges are refreshed from the
        // current scroll first.
        minBoundary = getTimeFrom(getScrollX());
        maxBoundary = getTimeFrom(getScrollX() + getWidth());

        // BACK rescales and redraws without selecting or scrolling anything.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            recalculateAndRedraw(null, true);
        } else if (selectedEvent != null) {

            // LEFT and RIGHT follow the event's own previous and next links and do nothing at the
            // ends of those links; the view then shifts by whole hours if the new block crosses
            // the screen edge.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (selectedEvent.getNextEvent() != null) {
                    selectedEvent.selected = false;
                    selectedEvent = selectedEvent.getNextEvent();
                    selectedEvent.selected = true;
                    optimizeVisibilityRL(selectedEvent, false);
                    loadProgramDetails(selectedEvent);
                    redraw();
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (selectedEvent.getPreviousEvent() != null) {
                    selectedEvent.selected = false;
                    selectedEvent = selectedEvent.getPreviousEvent();
                    selectedEvent.selected = true;
                    optimizeVisibilityRL(selectedEvent, false);
                    loadProgramDetails(selectedEvent);
                    redraw();
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                if (selectedEvent.getPreviousChannel() != null) {
                    // Looks up the adjacent row at the midpoint of the visible part of the current
                    // block. Example: a 10:00–12:00 block with 11:00–13:00 on screen gives
                    // max(11:00, 10:00) = 11:00 and min(13:00, 12:00) = 12:00, so 11:30 is looked
                    // up.
                    long mLong = (Math.max(minBoundary, selectedEvent.getStart())
                            + Math.min(maxBoundary, selectedEvent.getEnd())) / 2;
                    EPGEvent mEpgEvent = getProgramAtTime(selectedEvent.getPreviousChannel().getChannelIndex(), mLong);
                    if (mEpgEvent != null) {
                        selectedEvent.selected = false;
                        selectedEvent = mEpgEvent;
                        selectedEvent.selected = true;
                    }

                    // If no programme covers that time, the selection stays and cFocusCh stays on
                    // the current channel, yet the listener is still called and the view may
                    // scroll.
                    cFocusCh = selectedEvent.getChannelIndex();

                    mGirdEpgKeyPlayTvClickListener.onRemoteControlMoved(cFocusCh);

                    optimizeVisibilityUpDown(selectedEvent, false, true);
                    loadProgramDetails(selectedEvent);
                    redraw();
                }

                mGirdEpgKeyPlayTvClickListener.onDisplayedChPos(0, 0, cFocusCh);

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                if (selectedEvent.getNextChannel() != null) {
                    long mLong = (Math.max(minBoundary, selectedEvent.getStart())
                            + Math.min(maxBoundary, selectedEvent.getEnd())) / 2;
                    EPGEvent mEpgEvent = getProgramAtTime(selectedEvent.getNextChannel().getChannelIndex(), mLong);
                    if (mEpgEvent != null) {
                        selectedEvent.selected = false;
                        selectedEvent = mEpgEvent;
                        selectedEvent.selected = true;
                    }

                    cFocusCh = selectedEvent.getChannelIndex();
                    mGirdEpgKeyPlayTvClickListener.onRemoteControlMoved(cFocusCh);

                    optimizeVisibilityUpDown(selectedEvent, false, false);
                    loadProgramDetails(selectedEvent);
                    redraw();
                    mGirdEpgKeyPlayTvClickListener.onDisplayedChPos(1, 1, cFocusCh);
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {

                // CENTER marks the focused row as playing, so drawChannelItem paints its number
                // yellow, and hands the event to the listener.
                cPlayingCh = cFocusCh;

                mGirdEpgKeyPlayTvClickListener.onClickedEvent(selectedEvent);

                loadProgramDetails(selectedEvent);
                redraw();

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F11) {
                gotoNextDay();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F10) {
                goToNow(false);
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
                String channelName = selectedEvent.getChannelNameStr();
                String title = selectedEvent.getTitle();
                String ChannelNumber = selectedEvent.getChannelNumberStr();
                long startTime = selectedEvent.getStart();
                long endTime = selectedEvent.getEnd();
                String description = selectedEvent.getDescription();

                // A recording can only be set for a programme that has not started, meaning its
                // start is at or after now; otherwise the listener gets a message instead.
                if (System.currentTimeMillis() <= startTime) {
                    mClickListener.onTimingRecordClicked(channelName, title, ChannelNumber, startTime, endTime, description);
                } else mClickListener.onMessageToMainUi("we can't  set recording ");

                loadProgramDetails(selectedEvent);
                redraw();
            } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_F9) {
                String channelName = selectedEvent.getChannelNameStr();
                String title = selectedEvent.getTitle();
                String ChannelNumber = selectedEvent.getChannelNumberStr();
                long startTime = selectedEvent.getStart();
                long endTime = selectedEvent.getEnd();
                String description = selectedEvent.getDescription();

                if (System.currentTimeMillis() <= startTime) {
                    mClickListener.onProgramRemindClicked(channelName, title, ChannelNumber, startTime, endTime, description);
                } else mClickListener.onMessageToMainUi("we can't set remind  ");
                loadProgramDetails(selectedEvent);
                redraw();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_F8) {
                // Going back a day happens only when Xtv.stbModel equals the fixed model string;
                // colorKey applies the same check.
                if (Xtv.stbModel.equals("Xtv Pro")) {
                    gotoPreviousDay();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Colour-key entry. 1 sets a recording and 2 a reminder, both with the same not-yet-started
     * rule as onKeyUp and both needing a non-null selectedEvent. 3 jumps to now, 4 goes back a day
     * on the matching model and 5 goes forward a day; other values do nothing.
     */
    public void colorKey(int page) {
        switch (page) {
            case 1://record
                String channelName = selectedEvent.getChannelNameStr();
                String title = selectedEvent.getTitle();
                String ChannelNumber = selectedEvent.getChannelNumberStr();
                long startTime = selectedEvent.getStart();
                long endTime = selectedEvent.getEnd();
                String description = selectedEvent.getDescription();
                if (System.currentTimeMillis() <= startTime) {
                    mClickListener.onTimingRecordClicked(channelName, title, ChannelNumber, startTime, endTime, description);
                } else mClickListener.onMessageToMainUi("we can't  set recording ");

                break;

            case 2://remind

                String channelName2 = selectedEvent.getChannelNameStr();
                String title2 = selectedEvent.getTitle();
                String ChannelNumber2 = selectedEvent.getChannelNumberStr();
                long startTime2 = selectedEvent.getStart();
                long endTime2 = selectedEvent.getEnd();
                String description2 = selectedEvent.getDescription();

                if (System.currentTimeMillis() <= startTime2) {
                    mClickListener.onProgramRemindClicked(channelName2, title2, ChannelNumber2, startTime2, endTime2, description2);
                } else mClickListener.onMessageToMainUi("we can't set remind  ");

                break;

            case 3://now
                goToNow(false);
                break;

            case 4://previous
                if (Xtv.stbModel.equals("Xtv Pro")) {
                    gotoPreviousDay();
                }
                break;

            case 5://next
                gotoNextDay();
                break;

            default:
                break;
        }

    }

    /**
     * Width of the programme area: the view width minus the channel column, margin and padding.
     * Passing scroll x plus this width to getTimeFrom gives the time at the view's right edge.
     */
    private int getChAreaWidth() {
        return getWidth() - (chWidth + chPadding + chMargin);
    }

    /**
     * Paints a 2-pixel band in the background colour just below the time bar, separating it from
     * the first row.
     */
    private void drawTimeLinehx(Canvas canvas, RectF drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.top = getScrollY() + mTimeBarHeight;
        drawingRect.bottom = drawingRect.top + 2;
        mPaint.setColor(mEPGBackground);
        canvas.drawRect(drawingRect, mPaint);
    }

    private void drawTimeBarBottomStroke(Canvas canvas, RectF drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.top = getScrollY() + mTimeBarHeight;
        drawingRect.bottom = drawingRect.top + chMargin;
        mPaint.setColor(mEPGBackground);
        canvas.drawRect(drawingRect, mPaint);
    }

    /**
     * The bar starts at the end of the channel column; its clip keeps the labels from spilling
     * over the day indicator painted afterwards at the left.
     */
    private void drawTimeBar(Canvas canvas, RectF drawingRect) {
        drawingRect.left = getScrollX() + chWidth + chMargin;
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;

        mClipRect.left = getScrollX() + chWidth + chMargin;
        mClipRect.top = getScrollY();
        mClipRect.right = getScrollX() + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;

        canvas.save();
        canvas.clipRect(mClipRect);

        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(drawingRect, mPaint);

        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarTextSize);

        long roundTimeMillis;
        for (int i = 0; i < (HOURS_IN_VIEWPORT_MILLIS / TIME_LABEL_SPACING_MILLIS); ++i) {
            // Rounds each sample point to a half hour: minBoundary plus i half hours plus 15
            // minutes, floored to a multiple of 1,800,000 ms. Example: with minBoundary at 10:12,
            // i=0 gives 10:27, floored to 10:00, and i=1 gives 10:57, floored to 10:30. Each label
            // is drawn 18 pixels left of its time's x.
            roundTimeMillis = ((minBoundary + i * TIME_LABEL_SPACING_MILLIS + TIME_LABEL_SPACING_MILLIS / 2) / TIME_LABEL_SPACING_MILLIS) * TIME_LABEL_SPACING_MILLIS;
            canvas.drawText(getShortTime(roundTimeMillis), getXFrom(roundTimeMillis) - 18, (drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2.0f) + (mTimeBarTextSize / 2) - 4), mPaint);
        }

        canvas.restore();

        // The day indicator and separator are drawn after restore, outside the clip, and they
        // overwrite drawingRect's edges.
        drawTimeBarDayIndicator(canvas, drawingRect);

        drawTimeLinehx(canvas, drawingRect);

        drawTimeyuandian(canvas, drawingRect);
    }

    /**
     * Draws a large dot at each label position, with the same rounding as drawTimeBar so the dots
     * line up with the labels; the paint keeps four times the bar text size until the next
     * setTextSize.
     */
    private void drawTimeyuandian(Canvas canvas, RectF drawingRect) {
        mPaint.setTextSize(mTimeBarTextSize * 4);
        long roundTimeMillis;
        for (int i = 0; i < (HOURS_IN_VIEWPORT_MILLIS / TIME_LABEL_SPACING_MILLIS); ++i) {
            roundTimeMillis = ((minBoundary + i * TIME_LABEL_SPACING_MILLIS + TIME_LABEL_SPACING_MILLIS / 2) / TIME_LABEL_SPACING_MILLIS) * TIME_LABEL_SPACING_MILLIS;
            canvas.drawText(".", getXFrom(roundTimeMillis) - 5, (drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2.0f) + 3), mPaint);
        }
    }

    /**
     * Covers the part of the time bar above the channel column with the date of minBoundary,
     * centred 90 pixels from the left. Alignment is set back to LEFT because the other text
     * drawing relies on it.
     */
    private void drawTimeBarDayIndicator(Canvas canvas, RectF drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + chWidth;
        drawingRect.bottom = drawingRect.top + mTimeBarHeight;

        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(drawingRect, mPaint);

        mPaint.setColor(mEventLayoutTextColor);
        mPaint.setTextSize(mTimeBarTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getEpgDayName(minBoundary),
                drawingRect.left + 90,
                drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2.0f) + (mTimeBarTextSize / 2), mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawTimeLine(Canvas canvas, RectF drawingRect) {
        long now = System.currentTimeMillis();
        // The line is drawn only while now falls in [minBoundary, maxBoundary), so it disappears
        // when the view is scrolled away from the present.
        if (shouldDrawTimeLine(now)) {
            drawingRect.left = getXFrom(now);
            drawingRect.top = getScrollY();
            drawingRect.right = drawingRect.left + mTimeBarLineWidth;
            drawingRect.bottom = drawingRect.top + getHeight();
            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(drawingRect, mPaint);
        }
    }


    /**
     * For each visible row, clips to that row's strip of the programme area and draws the blocks
     * that overlap the time window.
     */
    private void drawEvents(Canvas canvas, RectF drawingRect, long now) {
        int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        int lastVisibleChannelPosition = getLastVisibleChannelPosition();
        for (int i = firstVisibleChannelPosition; i <= lastVisibleChannelPosition; ++i) {
            mClipRect.left = getScrollX() + chWidth + chMargin;
            mClipRect.top = getTopFrom(i);
            mClipRect.right = getScrollX() + getWidth();
            mClipRect.bottom = mClipRect.top + chHeight;

            canvas.save();
            canvas.clipRect(mClipRect);

            // Events are taken to be in time order: after a visible block has been seen, the first
            // invisible one ends the scan, so later blocks are skipped without testing.
            boolean eventsStarted = false;
            for (EPGEvent epgEvent : epgData.getChannel(i).getEvents()) {
                if (isEventVisible(epgEvent.getStart(), epgEvent.getEnd())) {
                    eventsStarted = true;
                    drawEvent(canvas, i, epgEvent, drawingRect, now);
                } else if (eventsStarted) {
                    break;
                }
            }

            canvas.restore();
        }
    }

    /**
     * Fills the block with the selected, current or normal colour, in that priority, adds status
     * icons, then writes the title cut to the space left.
     */
    private void drawEvent(final Canvas canvas, final int position, final EPGEvent epgEvent, RectF drawingRect, long now) {
        setEventDrawingRectangle(position, epgEvent.getStart(), epgEvent.getEnd(), drawingRect);

        if (epgEvent.isSelected()) {
            mPaint.setColor(mEventLayoutBackgroundSelected);
        } else if (epgEvent.isCurrent()) {
            mPaint.setColor(mEventLayoutBackgroundCurrent);
        } else {
            mPaint.setColor(mEventLayoutBackground);
        }
        canvas.drawRoundRect(drawingRect, 3, 3, mPaint);
        // On an archive channel (markArchive 1), a block gets the archive icon only when it has
        // ended and has a non-empty id. The flag is then stored on the event, so later frames
        // still draw the icon through the event's own flag.
        int playbackType = epgData.getChannel(position).markArchive();

        if (playbackType == 1) {
            if (epgEvent.getEnd() < now && !epgEvent.getId().isEmpty()) {
                epgEvent.set_markArchive(1);
                playbackType = 1;
            } else playbackType = 0;
        }

        // Holds how far the title moves right: each icon drawn adds mTimingIconPadding, while
        // every icon uses the same left-edge square from getDrawingRectForRecordImage.
        int drawingRectLeftTvNumberLeft = 0;
        if (epgEvent.markArchive() == 1 || playbackType == 1) {
            canvas.drawBitmap(imageRtv, null, getDrawingRectForRecordImage(drawingRect), null);
            drawingRectLeftTvNumberLeft += mTimingIconPadding;
        }

        // A recording mark takes precedence over a reminder mark, so at most one of the two is
        // drawn.
        if (epgEvent.getTimingRecord()) {
            canvas.drawBitmap(imageRecord, null, getDrawingRectForRecordImage(drawingRect), null);
            drawingRectLeftTvNumberLeft += mTimingIconPadding;

        } else if (epgEvent.getProgramRemind()) {
            canvas.drawBitmap(imageRemind, null, getDrawingRectForRecordImage(drawingRect), null);
            drawingRectLeftTvNumberLeft += mTimingIconPadding;
        }

        drawingRect.left += textPadding;
        drawingRect.right -= textPadding;

        if (epgEvent.isSelected()) {
            mPaint.setColor(Color.YELLOW);
        } else {
            mPaint.setColor(Color.WHITE);
        }

        mPaint.setTextSize(mEventLayoutTextSize);
        String mTitle = epgEvent.getTitle();

        // breakText returns how many leading characters fit into the block width minus the icon
        // offset, and the title is cut to that count with no ellipsis.
        final String clippedTitle = mTitle.substring(0, mPaint.breakText(
                mTitle, true, (drawingRect.right - drawingRect.left) - drawingRectLeftTvNumberLeft , null));
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(
                clippedTitle,
                (drawingRect.left + (drawingRectLeftTvNumberLeft)),

                (drawingRect.top
                        + ((drawingRect.bottom - drawingRect.top) / 2.0f)
                        + (mEventLayoutTextSize / 4)),
                mPaint);
    }

    /**
     * Returns a new rectangle at the block's left edge, as tall as the block and two thirds as
     * wide as tall; a 60-pixel-high row gives a 40-pixel-wide square.
     */
    private RectF getDrawingRectForRecordImage(RectF drawingRect) {
        RectF drawingRectRecord = new RectF();
        float h = (drawingRect.bottom - drawingRect.top);
        drawingRectRecord.left = drawingRect.left;
        drawingRectRecord.right = (h * 2 / 3 + drawingRectRecord.left);
        drawingRectRecord.bottom = drawingRect.bottom;
        drawingRectRecord.top = drawingRect.top;
        return drawingRectRecord;
    }

    /**
     * Maps start and end to x through getXFrom and the channel index to the row top; chMargin is
     * taken off the right edge, so neighbouring blocks show a gap.
     */
    private void setEventDrawingRectangle(final int position, final long start, final long end, final RectF drawingRect) {
        drawingRect.left = getXFrom(start);
        drawingRect.top = getTopFrom(position);
        drawingRect.right = getXFrom(end) - chMargin;
        drawingRect.bottom = drawingRect.top + chHeight;
    }

    /**
     * Tells the EPGClickListener the visible channel range only when both the first and the last
     * position differ from the previous frame's; the positions are stored either way.
     */
    private void drawChannelListItems(Canvas canvas, RectF drawingRect) {
        int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        int lastVisibleChannelPosition = getLastVisibleChannelPosition();

        if (lastStartPosition != firstVisibleChannelPosition && lastEndPosition != lastVisibleChannelPosition) {
            mClickListener.girdEpgDisplayPosition(firstVisibleChannelPosition, lastVisibleChannelPosition);

        }
        lastStartPosition = firstVisibleChannelPosition;
        lastEndPosition = lastVisibleChannelPosition;
        for (int i = firstVisibleChannelPosition; i <= lastVisibleChannelPosition; ++i) {
            // The colour is set here because drawChannelItem fills the cell with whatever colour
            // mPaint holds.
            mPaint.setColor(chBackground);

            drawChannelItem(canvas, i, drawingRect, false);
            loadLogos(canvas, i, drawingRect);

            drawFgLine(canvas, i, drawingRect);
        }
    }

    /**
     * Draws a 1-pixel separator across the channel column 2 pixels above the next row's top, since
     * getBotFrom equals getTopFrom of the next index.
     */
    private void drawFgLine(Canvas canvas, int position, RectF drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.right = drawingRect.left + chWidth;
        drawingRect.bottom = getBotFrom(position) - 2;
        drawingRect.top = drawingRect.bottom - 1;

        mPaint.setColor(chFgxground);
        canvas.drawRect(drawingRect, mPaint);
    }

    /**
     * Fills the channel cell, narrows drawingRect to the logo column, and writes the 1-based
     * channel number. On archive channels it then adds the archive icon, and finally writes the
     * name.
     */
    private void drawChannelItem(final Canvas canvas, int position, RectF drawingRect, boolean selected) {
        drawingRect.left = getScrollX();
        drawingRect.top = getTopFrom(position);
        drawingRect.right = drawingRect.left + chWidth;
        drawingRect.bottom = drawingRect.top + chHeight;
        // draw channel item
        canvas.drawRoundRect(drawingRect, 3, 3, mPaint);

        drawingRect.right = drawingRect.left + chLogoWidth;

        // The number comes from the row position, not from channel data: row 0 shows "1".
        final String number = String.valueOf(position + 1);
        String name = epgData.getChannel(position).getName();

        // draw the number
        if (position == cPlayingCh) {
            mPaint.setColor(Color.YELLOW);
        } else {
            mPaint.setColor(Color.WHITE);
        }

        mPaint.setTextSize(mChTextSize);
        canvas.drawText(number, drawingRect.left + mDrawingRectLeftTvNumber,
                drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2.0f) + (mChTextSize / 4), mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);

        // On archive channels the icon sits at the logo offset and the name moves 60 pixels right.
        // drawingRect then refers to a new rectangle, so the caller's rectangle keeps its left at
        // the logo offset while this one returns to scroll x. Both keep the row's top and bottom,
        // which set the text baseline.
        int playbackType = epgData.getChannel(position).markArchive();

        int drawingRectLeftTvLogoRi = 0;
        if (playbackType == 1) {
            // draw the playback archive logo tv
            drawingRect.left = getScrollX() + mDrawingRectLeftTvLogo;
            drawingRect = getDrawingRectForRecordImage(drawingRect);
            canvas.drawBitmap(imageRtv, null, drawingRect, null);
            drawingRect.left = getScrollX();
            drawingRectLeftTvLogoRi += 60;
        }
        if (playbackType == 1) {
            // Names are shortened to the space left: with the archive icon, 21 or more characters
            // become the first 19 plus "..", otherwise 26 or more become the first 24 plus "..",
            // so the shown text is at most 21 or 26 characters.
            if (name.length() >= 21) {
                name = name.substring(0, 19) + "..";
            }

        } else if (name.length() >= 26) {
            name = name.substring(0, 24) + "..";
        }

        canvas.drawText(name, drawingRect.left + mDrawingRectLeftTvName + drawingRectLeftTvLogoRi,
                drawingRect.top + ((drawingRect.bottom - drawingRect.top) / 2.0f) + (mChTextSize / 4), mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws a channel's logo from the cache or starts one download per URL; a channel without a
     * URL gets the built-in live TV icon. It relies on drawChannelItem having left drawingRect's
     * right at the logo column edge and its top and bottom at the row.
     */
    private void loadLogos(final Canvas canvas, final int arrayIndex, RectF drawingRect) {

        final String imageURL = epgData.getChannel(arrayIndex).getImageURL();

        if (!TextUtils.isEmpty(imageURL)) {
            Bitmap currentChannelLogoImage;
            if (mChannelImageCache.containsKey(imageURL)) {
                currentChannelLogoImage = mChannelImageCache.get(imageURL);
                drawingRect.left = getScrollX() + mDrawingRectLeftTvLogo;

                // draw the logo
                canvas.drawBitmap(currentChannelLogoImage, null, getDrawingRectForChannelImage(drawingRect, currentChannelLogoImage), null);
            } else if (!mChannelImageTargetCache.containsKey(imageURL)) {
                // Once loaded, the bitmap goes into the image cache and the target leaves the
                // pending map; redraw then makes the next frame draw the logo.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mChannelImageCache.put(imageURL, bitmap);
                        redraw();
                        mChannelImageTargetCache.remove(imageURL);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // The placeholder is cached under the URL and drawn until the real image
                        // replaces it; this cast requires the placeholder to be a bitmap drawable.
                        Bitmap bitmap = ((BitmapDrawable) placeHolderDrawable).getBitmap();

                        mChannelImageCache.put(imageURL, bitmap);
                        redraw();
                    }

                    // On failure the target stays in the pending map and the placeholder stays
                    // cached, so the URL is not requested again while this view lives.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }
                };

                mChannelImageTargetCache.put(imageURL, target);

                // Requests a 50 by 50 image; getDrawingRectForChannelImage scales it again into
                // the logo box.
                loadImageInto(getContext(), imageURL, 50, 50, mChannelImageTargetCache.get(imageURL));
            }
        } else {
            // draw the logo icon
            drawingRect.left = getScrollX() + mDrawingRectLeftTvLogo;
            drawingRect = getDrawingRectForChannelImage(drawingRect, imageLiveTv);
            canvas.drawBitmap(imageLiveTv, null, drawingRect, null);

        }
    }

    /**
     * Shrinks the box by textPadding on each side, then centres the image at its own aspect ratio
     * by trimming the box along one axis. Example: a 100 by 50 box and a square logo give ratio 1
     * and trim (100 - 50) / 2 = 25 from left and right, leaving 50 by 50. The passed rectangle is
     * changed and returned.
     */
    private RectF getDrawingRectForChannelImage(RectF drawingRect, Bitmap image) {
        drawingRect.left += textPadding;
        drawingRect.top += textPadding;
        drawingRect.right -= textPadding;
        drawingRect.bottom -= textPadding;

        int w = image.getWidth();
        int h = image.getHeight();

        float ratio = (float) h / (float) w;

        float destinationW = (drawingRect.right - drawingRect.left);
        float destinationH = (drawingRect.bottom - drawingRect.top);

        // Wide images keep the box width and trim its height; tall or square images keep the
        // height and trim the width.
        if (w > h) {
            int substract = (int) (destinationH - (destinationW * ratio)) / 2;
            drawingRect.top += substract;
            drawingRect.bottom -= substract;
        } else if (w <= h) {
            int substract = (int) (destinationW - (destinationH / ratio)) / 2;
            drawingRect.left += substract;
            drawingRect.right -= substract;
        }
        return drawingRect;
    }

    private boolean shouldDrawTimeLine(long now) {
        return now >= minBoundary && now < maxBoundary;
    }

    /**
     * Overlap test with three cases: the start lies inside the window, the end lies inside it, or
     * the block spans the whole window. A 09:00–15:00 block against a 10:00–14:00 window passes
     * only the third test.
     */
    private boolean isEventVisible(final long start, final long end) {
        return (start >= minBoundary && start <= maxBoundary)
                || (end >= minBoundary && end <= maxBoundary)
                || (start <= minBoundary && end >= maxBoundary);
    }

    private long calculatedBaseLine() {
        // Now minus DAYS_BACK_MILLIS (one day), computed through Joda in the default zone; this
        // becomes mTimeOffset.
        return LocalDateTime.now().toDateTime().minusMillis(DAYS_BACK_MILLIS).getMillis();
    }

    private int getFirstVisibleChannelPosition() {
        // Rows sit at a pitch of chHeight + chMargin below the time bar. Example: chHeight 60,
        // chMargin 4, a 50-pixel time bar and scroll y 300 give (300 - 54) / 64 = 3; near the top,
        // integer division and the clamp give 0.
        int firstVisibleChannel = (getScrollY() - chMargin - mTimeBarHeight) / (chHeight + chMargin);

        if (firstVisibleChannel < 0) {
            firstVisibleChannel = 0;
        }
        return firstVisibleChannel;
    }

    private int getLastVisibleChannelPosition() {
        final int offset = getScrollY();

        int itemCount = epgData.getChannelCount();

        final int height = offset + getHeight();

        // Same pitch measured from the bottom edge and clamped to the last channel; one more row
        // is then added when possible, so a partly shown row is drawn. With the numbers above and
        // a 600-pixel view, (900 - 54) / 64 = 13, then 14. With no channels the result is -1 and
        // the draw loops do nothing.
        int lastVisibleChannel = (height - mTimeBarHeight - chMargin) / (chHeight + chMargin);
        if (lastVisibleChannel > (itemCount - 1)) {
            lastVisibleChannel = itemCount - 1;
        }

        if (height > (chHeight * lastVisibleChannel)) {
            if (lastVisibleChannel < (itemCount - 1)) {
                lastVisibleChannel += 1;
            }
        }

        return lastVisibleChannel;
    }

    private int getXFromText(long time) {
        return (int) ((time - mTimeOffset) / mMillisPerPixel) + chMargin + chWidth + textPadding;
    }

    /**
     * Content x for a time: pixels since mTimeOffset plus the channel column width, margin and
     * padding. Example: at 12,000 ms per pixel, one hour after the offset is 3,600,000 / 12,000 =
     * 300 pixels plus the column.
     */
    private int getXFrom(long time) {
        return (int) ((time - mTimeOffset) / mMillisPerPixel) + chMargin + chWidth + chPadding;
    }

    /**
     * Top of a row; for index 2 with the sample sizes, 2 * 64 + 4 + 50 = 182.
     */
    private int getTopFrom(int channelIndex) {
        return (channelIndex * (chHeight + chMargin)) + chMargin + mTimeBarHeight;
    }

    /**
     * One pitch lower than getTopFrom, which is the next row's top: 246 for index 2.
     */
    private int getBotFrom(int channelIndex) {
        return ((channelIndex + 1) * (chHeight + chMargin)) + chMargin + mTimeBarHeight;
    }

    /**
     * Inverse of getXFrom without the column offset, so getTimeFrom(scroll x) is the time at the
     * left edge of the programme area.
     */
    private long getTimeFrom(int x) {
        return (x * mMillisPerPixel) + mTimeOffset;
    }

    private long calculateMillisPerPixel() {
        // Four hours spread over the display width minus the channel column and padding. Example:
        // a 1,920-pixel screen with a 720-pixel column and no padding gives 14,400,000 / 1,200 =
        // 12,000 ms per pixel. It uses the display's width, not the view's.
        return HOURS_IN_VIEWPORT_MILLIS / (getResources().getDisplayMetrics().widthPixels - chWidth - chPadding);
    }

    private int getXPositionStart() {
        // Scroll x that puts two hours before now at the view's left edge; the programme area then
        // starts at that time plus the channel column's width expressed in time.
        return getXFrom(System.currentTimeMillis() - (HOURS_IN_VIEWPORT_MILLIS / 2));
    }

    private void resetBoundaries() {
        // The scale has to be set before the boundaries, since getTimeFrom uses both the scale and
        // the offset.
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();
        minBoundary = getTimeFrom(0);
        maxBoundary = getTimeFrom(getWidth());
    }

    /**
     * Linear scan for the index of the first event whose span, inclusive at both ends, contains
     * the time; where one show ends exactly as the next starts, the earlier one wins. Returns -1
     * when nothing matches or the channel has no list.
     */
    private int getEventPosition(int selectedChannel, long eventStartTime) {
        List<EPGEvent> events = epgData.getEvents(selectedChannel);
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                EPGEvent event = events.get(i);
                if (event.getStart() <= eventStartTime && event.getEnd() >= eventStartTime) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search as getEventPosition, returning the event itself or null.
     */
    private EPGEvent getProgramAtTime(int selectedChannel, long time) {
        List<EPGEvent> events = epgData.getEvents(selectedChannel);
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                EPGEvent event = events.get(i);
                if (event.getStart() <= time && event.getEnd() >= time) {
                    return event;
                }
            }
        }
        return null;
    }

    public void setEPGClickListener(EPGClickListener epgClickListener) {
        mClickListener = epgClickListener;
    }

    public void setGirdEpgKeyPlayTvClickListener(girdEpgKeyPlayTv girdEpgClickListener) {
        mGirdEpgKeyPlayTvClickListener = girdEpgClickListener;
    }

    public void setEPGData(EPGData data) {
        this.epgData = data;
    }

    /**
     * Rescales from the current size and time, optionally selects and scrolls to the given event,
     * and redraws; does nothing without data.
     */
    public void recalculateAndRedraw(EPGEvent epgEvent, boolean withAnimation) {
        if (epgData == null || !epgData.hasData()) return;
        resetBoundaries();
        if (epgEvent != null) {
            selectEvent(epgEvent, withAnimation);
        }
        redraw();
    }

    /**
     * Focus and playing channel are set even when no data is present. The event covering now is
     * selected; if none covers it, -1 is passed to getEvent, and any exception from this path is
     * swallowed.
     */
    public void recalculateAndRedraw2(int mChannels, boolean withAnimation) {
        cPlayingCh = mChannels;
        cFocusCh = mChannels;
        if (epgData == null || !epgData.hasData()) return;
        try {
            resetBoundaries();
            final int events = epgData.getChannel(mChannels).getEvents().size();

            if (events != 0) {
                selectEvent(epgData.getEvent(mChannels, getEventPosition(mChannels, System.currentTimeMillis())), withAnimation);
            }
        } catch (Exception e) {

        }
    }

    /**
     * invalidate schedules onDraw; requestLayout asks for a layout pass, in which onLayout places
     * nothing.
     */
    public void redraw() {
        invalidate();
        requestLayout();
    }

    /**
     * The time line shows the start as day, month, weekday and time, and the end as time only; all
     * four TextViews must be set.
     */
    private void loadProgramDetails(EPGEvent epgEvent) {
        currentEventTextView.setText(epgEvent.getTitle());
        currentEventDescriptionTextView.setText(epgEvent.getDescription());
        currentEventTimeTextView.setText(programTimeFormatLong.format(epgEvent.getStart()) + " - " + programTimeFormat.format(epgEvent.getEnd()));
        channelTextView.setText(epgEvent.getChannelNameStr());
    }

    /**
     * The three select methods differ only in the visibility rule they apply; this one shifts by
     * whole days through optimizeVisibility4 and serves the day jumps.
     */
    public void selectEvent3(EPGEvent epgEvent, boolean withAnimation) {
        if (selectedEvent != null) {
            selectedEvent.selected = false;
        }
        epgEvent.selected = true;
        selectedEvent = epgEvent;
        optimizeVisibility4(epgEvent, withAnimation);
        loadProgramDetails(epgEvent);
        redraw();
    }

    /**
     * Shifts to hour-rounded positions with one extra hour through optimizeVisibility3; goToNow
     * uses it.
     */
    public void selectEvent2(EPGEvent epgEvent, boolean withAnimation) {
        if (selectedEvent != null) {
            selectedEvent.selected = false;
        }
        epgEvent.selected = true;
        selectedEvent = epgEvent;
        optimizeVisibility3(epgEvent, withAnimation);
        loadProgramDetails(epgEvent);
        redraw();
    }

    /**
     * Scrolls the event exactly to the nearer edge through optimizeVisibility2;
     * recalculateAndRedraw, recalculateAndRedraw2 and goToMovePosition use it.
     */
    public void selectEvent(EPGEvent epgEvent, boolean withAnimation) {
        if (selectedEvent != null) {
            selectedEvent.selected = false;
        }
        epgEvent.selected = true;
        selectedEvent = epgEvent;
        optimizeVisibility2(epgEvent, withAnimation);
        loadProgramDetails(epgEvent);
        redraw();
    }

    public void setCurrentEventTextView(TextView epgTitle) {
        currentEventTextView = epgTitle;
    }

    public void setCurrentChannelTextView(TextView epgTitle) {
        channelTextView = epgTitle;
    }

    public void setCurrentEventDescriptionTextView(TextView epgDesc) {
        currentEventDescriptionTextView = epgDesc;
    }

    public void setCurrentEventTimeTextView(TextView epgTime) {
        currentEventTimeTextView = epgTime;
    }

    /**
     * Resets the day counter and selects the programme airing now on the focused channel; when
     * none is found, the selection stays.
     */
    public void goToNow(boolean withAnimation) {
        jumpDays = 0;

        try {
            final int position = getEventPosition(cFocusCh, System.currentTimeMillis());
            if (position != -1) {
                selectEvent2(epgData.getEvent(cFocusCh, position), false);
            }
        } catch (Exception e) {

        }
    }

    private void gotoPreviousDay() {
        // The counter changes first and is put back when the target day has no programme at the
        // current clock time on the focused channel, so jumpDays matches the day actually
        // selected. Example: jumpDays -1 searches now minus 86,400,000 ms.
        jumpDays--;
        try {
            final int position = getEventPosition(cFocusCh, System.currentTimeMillis() + (jumpDays * (24 * 60 * 60 * 1000)));
            if (position != -1) {
                selectEvent3(epgData.getEvent(cFocusCh, position), false);
            } else {
                jumpDays++;
            }
        } catch (Exception m) {

        }
    }

    private void gotoNextDay() {
        jumpDays++;
        try {
            final int position = getEventPosition(cFocusCh, System.currentTimeMillis() + (jumpDays * (24 * 60 * 60 * 1000)));
            if (position != -1) {
                selectEvent3(epgData.getEvent(cFocusCh, position), false);
            } else {
                jumpDays--;
            }
        } catch (Exception m) {

        }
    }

    public void goToMovePosition(boolean withAnimation) {
        jumpDays = 0;
        try {
            if (epgData == null || !epgData.hasData()) return;
            resetBoundaries();
            // The selection scrolls from where the view stands, replacing any scroll started
            // before it, so it comes first; its row's scroll is kept.
            final int position = getEventPosition(cFocusCh, System.currentTimeMillis());
            if (position != -1) {
                selectEvent(epgData.getEvent(cFocusCh, position), withAnimation);
            }
            // Duration is 600 ms when animated and 0 otherwise; with 0, the next onDraw jumps
            // straight to the end point.
            mScroller.startScroll(getScrollX(), getScrollY(), getXPositionStart() - getScrollX(), mScroller.getFinalY() - getScrollY(), withAnimation ? 600 : 0);
            redraw();
        } catch (Exception e) {

        }
    }

    /**
     * Applies the selection again after new data: it finds the programme on the focused channel
     * covering the middle of the old selected event, so a 20:00–21:00 event checks 20:30. A null
     * selection or no match ends in the swallowed exception.
     */
    public void updateData() {
        try {
            resetBoundaries();

            final long eventStart = selectedEvent.getStart();
            final long eventEnd = selectedEvent.getEnd();

            final long eventMillisToCheck = eventStart + ((eventEnd - eventStart) / 2);
            selectedEvent = epgData.getEvent(cFocusCh, getEventPosition(cFocusCh, eventMillisToCheck));

            selectedEvent.selected = true;

            loadProgramDetails(selectedEvent);
            redraw();
        } catch (Exception ignored) {
        }
    }

    /**
     * Scrolls after LEFT or RIGHT when the event crosses the view edge, in whole hours: 2 hours,
     * or the event's length rounded up to whole hours when it is over an hour. Example: a
     * 90-minute event past the right edge scrolls 2 hours, a 3h10m event 4 hours. If both edges
     * are crossed, the left shift wins because it is computed last.
     */
    public void optimizeVisibilityRL(EPGEvent epgEvent, boolean isMove) {
        int additionalX = 0;

        // The right edge uses getChAreaWidth, so it is the actual view edge.
        maxBoundary = getTimeFrom(getScrollX() + getChAreaWidth());
        minBoundary = getTimeFrom(getScrollX());

        if (epgEvent.getEnd() > maxBoundary) {
            long TWO_HOURS = 2 * 60 * 60 * 1000;
            long eventDurationMillis = epgEvent.getEnd() - epgEvent.getStart();
            if (eventDurationMillis > (1 * 60 * 60 * 1000)) {
                long MILLIS_IN_AN_HOUR = 1 * 60 * 60 * 1000;
                int tmpHours = (int) eventDurationMillis / (int) MILLIS_IN_AN_HOUR;
                if ((eventDurationMillis % MILLIS_IN_AN_HOUR) != 0L) {
                    tmpHours = (tmpHours + 1);
                }
                TWO_HOURS = tmpHours * MILLIS_IN_AN_HOUR;
            }
            long additionalTime = TWO_HOURS;
            additionalX = Math.round(additionalTime / mMillisPerPixel);
        }

        if (epgEvent.getStart() < minBoundary) {
            long TWO_HOURS = 2 * 60 * 60 * 1000;
            long eventDurationMillis = epgEvent.getEnd() - epgEvent.getStart();
            if (eventDurationMillis > (1 * 60 * 60 * 1000)) {
                long MILLIS_IN_AN_HOUR = 1 * 60 * 60 * 1000;
                int tmpHours = (int) eventDurationMillis / (int) MILLIS_IN_AN_HOUR;
                if ((eventDurationMillis % MILLIS_IN_AN_HOUR) != 0L) {
                    tmpHours = (tmpHours + 1);
                }
                TWO_HOURS = tmpHours * MILLIS_IN_AN_HOUR;
            }
            long additionalTime = -TWO_HOURS;
            additionalX = Math.round(additionalTime / mMillisPerPixel);
        }

        // Duration 0 makes the next onDraw jump straight to the new position.
        if (additionalX != 0) {
            mScroller.startScroll(getScrollX(), getScrollY(), additionalX, 0, 0);
        }
    }

    /**
     * Scrolls by exactly one row pitch when the row three away from the selection, in the
     * direction of travel, leaves the screen; rows 0 to 2 are tested as themselves. Example:
     * moving down to row 10 tests row 13, top 13 * 64 + 50 = 882 and bottom 942, which passes a
     * bottom edge of 900 and scrolls 64 pixels down.
     */
    public void optimizeVisibilityUpDown(EPGEvent epgEvent, boolean animated, boolean isUP) {
        int screenTopBoundary = getScrollY();
        int screenBottomBoundary = screenTopBoundary + getHeight();
        int selectedChannelIndex = epgEvent.getChannelIndex();
        final int selectedChTop;
        final int selectedChBottom;

        if (selectedChannelIndex >= 3) {
            if (isUP) {
                selectedChTop = ((selectedChannelIndex - 3) * (chHeight + chMargin)) + mTimeBarHeight;
            } else {
                selectedChTop = ((selectedChannelIndex + 3) * (chHeight + chMargin)) + mTimeBarHeight;
            }

        } else {
            selectedChTop = (selectedChannelIndex * (chHeight + chMargin)) + mTimeBarHeight;
        }
        selectedChBottom = selectedChTop + chHeight;

        int diffY = 0;

        if (selectedChTop < screenTopBoundary) {
            diffY = 0 - (chHeight + chMargin);
        } else if (selectedChBottom > screenBottomBoundary) {
            diffY = chHeight + chMargin;
        }

        int duration = 0;
        if (diffY != 0) {
            if (animated) {
                duration = 300;
            }
            mScroller.startScroll(getScrollX(), getScrollY(), 0, diffY, duration);
        }
    }

    /**
     * Day-jump visibility: when the event leaves the programme area on either side, the view
     * scrolls one day's worth of pixels that way, the left case winning if both apply; 300 ms when
     * isMove is true, immediate otherwise.
     */
    public void optimizeVisibility4(EPGEvent epgEvent, boolean isMove) {

        int additionalX = 0;
        minBoundary = getTimeFrom(getScrollX());
        maxBoundary = getTimeFrom(getScrollX() + getChAreaWidth());
        if (epgEvent.getEnd() > maxBoundary) {
            long additionalTime = 24 * 60 * 60 * 1000;
            additionalX = Math.round(additionalTime / mMillisPerPixel);
        }
        if (epgEvent.getStart() < minBoundary) {
            long additionalTime = -(24 * 60 * 60 * 1000);
            additionalX = Math.round(additionalTime / mMillisPerPixel);
        }
        if (additionalX != 0) {
            mScroller.startScroll(getScrollX(), getScrollY(), additionalX, 0, isMove ? 300 : 0);
        }
    }

    /**
     * Scrolls vertically and horizontally in one step. From index 3 on, rows are tested three rows
     * further down, so scrolling starts while three rows still remain below. When the row is above
     * the view, the target becomes the row three above. Horizontal shifts are rounded to whole
     * hours plus one hour.
     */
    public void optimizeVisibility3(EPGEvent epgEvent, boolean isMove) {
        int additionalX = 0;
        int screenTopBoundary = getScrollY();
        int screenBottomBoundary = screenTopBoundary + getHeight();
        int selectedChannelIndex = epgEvent.getChannelIndex();
        final int selectedChTop;
        final int selectedChBottom;
        if (selectedChannelIndex >= 3) {
            selectedChTop = ((selectedChannelIndex + 3) * (chHeight + chMargin)) + mTimeBarHeight;
        } else {
            selectedChTop = (selectedChannelIndex * (chHeight + chMargin)) + mTimeBarHeight;
        }
        selectedChBottom = selectedChTop + chHeight;
        int diffY = 0;
        // Above the view, diffY moves the target row's top to the scroll top minus the time bar
        // height. Example for row 1: top 64 + 50 = 114, and scroll y 200 gives 114 - 200 - 50 =
        // -136.
        if (selectedChTop < screenTopBoundary) {
            if (selectedChannelIndex >= 3) {
                int replacement = (((selectedChannelIndex - 3) * (chHeight + chMargin)) + mTimeBarHeight);
                diffY = replacement - screenTopBoundary - mTimeBarHeight;
            } else {
                diffY = selectedChTop - screenTopBoundary - mTimeBarHeight;
            }
        } else if (selectedChBottom > screenBottomBoundary) {
            diffY = selectedChBottom - screenBottomBoundary;
        }

        minBoundary = getTimeFrom(getScrollX());
        maxBoundary = getTimeFrom(getScrollX() + getChAreaWidth());
        if (epgEvent.getEnd() > maxBoundary) {
            final long start = epgEvent.getEnd();
            final long right = maxBoundary - start - mMargin;
            // right is negative by the overflow; Java's remainder keeps the sign, so this
            // truncates toward zero to whole hours and adds one hour. Example: 90 minutes over
            // gives -90 - (-30) - 60 = -120 minutes, and the negation scrolls 120 minutes right.
            final long leftMillis = right - (right % (60 * 60 * 1000)) - (60 * 60 * 1000);
            additionalX = -Math.round(leftMillis / mMillisPerPixel);
        }
        minBoundary = getTimeFrom(getScrollX());
        maxBoundary = getTimeFrom(getScrollX() + getWidth());
        // Only minBoundary is read here. A start before the left edge replaces any right shift
        // with the same hour rounding, so starting 90 minutes early scrolls 120 minutes left.
        if (epgEvent.getStart() < minBoundary) {
            final long start = epgEvent.getStart();
            final long left = start - minBoundary - mMargin;
            final long leftMillis = left - (left % (60 * 60 * 1000)) - (60 * 60 * 1000);
            additionalX = Math.round(leftMillis / mMillisPerPixel);
        }
        if (additionalX != 0 || diffY != 0) {
            mScroller.startScroll(getScrollX(), getScrollY(), additionalX, diffY, isMove ? 300 : 0);
        }
    }

    /**
     * Like optimizeVisibility3 with exact shifts: an event ending past the right edge is moved so
     * its end meets the edge, and one starting before the left edge so its start meets it, the
     * left case winning.
     */
    public void optimizeVisibility2(EPGEvent epgEvent, boolean isMove) {
        int additionalX = 0;

        int screenTopBoundary = getScrollY();
        int screenBottomBoundary = screenTopBoundary + getHeight();
        int selectedChannelIndex = epgEvent.getChannelIndex();
        final int selectedChTop;
        final int selectedChBottom;
        if (selectedChannelIndex >= 3) {
            selectedChTop = ((selectedChannelIndex + 3) * (chHeight + chMargin)) + mTimeBarHeight;
        } else {
            selectedChTop = (selectedChannelIndex * (chHeight + chMargin)) + mTimeBarHeight;
        }
        selectedChBottom = selectedChTop + chHeight;
        int diffY = 0;
        if (selectedChTop < screenTopBoundary) {
            if (selectedChannelIndex >= 3) {
                int replacement = (((selectedChannelIndex - 3) * (chHeight + chMargin)) + mTimeBarHeight);
                diffY = replacement - screenTopBoundary - mTimeBarHeight;
            } else {
                diffY = selectedChTop - screenTopBoundary - mTimeBarHeight;
            }
        } else if (selectedChBottom > screenBottomBoundary) {
            diffY = selectedChBottom - screenBottomBoundary;
        }
        minBoundary = getTimeFrom(getScrollX());
        maxBoundary = getTimeFrom(getScrollX() + getChAreaWidth());

        if (epgEvent.getEnd() > maxBoundary) {
            final long start = epgEvent.getEnd();
            final long right = maxBoundary - start - mMargin;
            additionalX = -Math.round(right / mMillisPerPixel);
        }

        if (epgEvent.getStart() < minBoundary) {
            // selectEvent assigns selectedEvent before calling this method, so on that path it is
            // the same object as epgEvent.
            final long start = selectedEvent.getStart();
            final long left = start - minBoundary - mMargin;
            additionalX = Math.round(left / mMillisPerPixel);
        }

        if (additionalX != 0 || diffY != 0) {
            mScroller.startScroll(getScrollX(), getScrollY(), additionalX, diffY, isMove ? 300 : 0);

        }
    }

    /**
     * Formats in the default time zone, so the labels show local clock time.
     */
    private String getShortTime(long timeInMillis) {
        DateTimeFormatter dtfShortTime = DateTimeFormat.forPattern("HH:mm");
        return dtfShortTime.print(timeInMillis);
    }

    private String getEpgDayName(long timeInMillis) {
        // The locale comes from the app's language setting through MenuMainActivity.app, so
        // weekday and month names follow that setting.
        Locale locale = MenuMainActivity.app.readLocale(MenuMainActivity.app.readLanguageSet());
        Date date = new Date(timeInMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy", locale);
        return dateFormat.format(date);
    }

    private void loadImageInto(Context context, String imageURL, int width, int height, Target target) {
        initPicasso(context);

        // Shows the built-in live TV drawable while loading and resizes to the requested size
        // before the target receives the bitmap.
        picasso.load(imageURL)
                .placeholder(R.drawable.livetv)
                .resize(width, height)
                .into(target);
    }

    /**
     * Built once per process and shared by all views; load errors reach an empty listener.
     */
    private void initPicasso(Context context) {
        // The per-view field keeps the process-wide instance after first use; that instance is
        // built from the application context, so it holds no reference to the view's own context.
        if (picasso == null) {
            if (sSharedPicasso == null) {
                sSharedPicasso = new Picasso.Builder(context.getApplicationContext())
                        .downloader(new OkHttpDownloader(new OkHttpClient()))
                        .listener((picasso, uri, exception) -> {
                        })
                        .build();
            }
            picasso = sSharedPicasso;
        }
    }


}

package com.evrirel.waveform.app.waveform_activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.frequency_analysis.FrequencyAnalysisMethods;
import com.evrirel.waveform.app.math.MathUtils;
import com.evrirel.waveform.app.structs.StructFrequencyDatabase;

import java.util.HashMap;

/**
 * This class defines a {@link SurfaceView} that displays the magnitudes of the 
 * frequency bands of recorded audio in a graph and a {@link TextView}.
 * To compute the frequency domain the Fast Fourier Transformation (FFT) algorithm 
 * is used.
 */
public class WaveformView extends SurfaceView
{
    private static String TAG = WaveformView.class.getSimpleName();

    /* Whether the default coordinate axes still have to be drawn */
    private Boolean mIsInitialization = true;

    /* The old positions are needed to support smoothing */
    private float[] mOldYPositions;

    /* Paint objects used for drawing */
    private Paint mPaintWave;
    private Paint mPaintGrid;
    private Paint mPaintCrossHairs;
    private Paint mPaintCoordinateAxes;

    /* The text format used to draw the text views */
    private String mMagnitudeFormatAttenuationOn;
    private String mMagnitudeFormatAttenuationOff;
    private String mFrequencyFormat;
    private TextView mMagnitudeTextView;
    private TextView mFrequencyTextView;

    /*
    Note: GUI (Graphical User Interface)
    The drawing of the plot and the text views is controlled by the GUI thread. Thus
    the drawing must be blocked until the calculations are done.
     */
    private boolean mIsDrawingBlocked;

    /*
    Note: Block the drawing
    There are some constraints, where the drawing must be blocked until some
    calculations are made. To prevent multiple accesses to a bounds within the same draw-routine,
    the maximum value is set at the first access and holds until the end of the routine.
     */
    private int mMaxPlottedXAxisValue;

    /* Buffer to perform the calculations and the drawings */
    private short[] mAudioBuffer;

    /*
    Note: Temporary frequency database
    This database is used, when the phone is touched on the display. During the calculations
    of the touched area this database is used to perform the calculations.
     */
    private HashMap<Integer, StructFrequencyDatabase> mFrequencyDataBaseTmp;

    /**
     * Standard constructor
     * @param context Application context needed to perform class initializations
     * @param attribute Attributes provided by the application context
     * @param defStyle All style attributes from the theme of the specified context
     */
    public WaveformView(final Context context, final AttributeSet attribute, final int defStyle) 
    {
        super(context, attribute, defStyle);

        // SurfaceView skips onDraw by default. Without this call the one-time axis drawing would
        // never run.
        setWillNotDraw(false);

        /* Initialize the format used to set the magnitude value in the associated text view */
        mMagnitudeFormatAttenuationOn = "%.1f " + getResources().getString(R.string.magnitude_unit) + "\n(" + getResources().getString(R.string.magnitude_attenuation_info) + ")";
        mMagnitudeFormatAttenuationOff = "%.1f " + getResources().getString(R.string.magnitude_unit);

        /* Initialize the format used to set the frequency value in the associated text view */
        mFrequencyFormat = "%d " + getResources().getString(R.string.frequency_unit);

        /* Create the Paint objects used for drawing */
        initializePaintWave();
        initializePaintGrid();
        initializePaintCrossHairs();
        initializePaintCoordinateAxes();
    }

    /**
     * @see WaveformView
     */
    public WaveformView(final Context context) 
    {
        this(context, null, 0);
    }

    /**
     * @see WaveformView
     */
    public WaveformView(final Context context, final AttributeSet attribute) 
    {
        this(context, attribute, 0);
    }

    /**
     * Callback method for the SurfaceView class.
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) 
    {
        // The first draw paints the empty axes once. If audio already arrived before the surface
        // was drawn, it is plotted immediately.
        if (getInitializationState())
        {
            initializeDrawingDefaultCoordinateAxes();
            setInitializationState(false);

            if (getAudioBuffer() != null)
            {
                updateAudioData(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        /* Get the index of the touched screen position not the value */
        int touchPositionIndex = (int)event.getX();

        /* Make a temporary copy of the frequency database */
        HashMap<Integer, StructFrequencyDatabase> frequencyDatabase = getFrequencyDataBaseTmp();

        /* Only react if drawing is allowed and the touched position is part of the plot */
        if (!getIsDrawingBlocked()
            && frequencyDatabase != null 
            && frequencyDatabase.containsKey(touchPositionIndex))
        {
            /* Get the values and update the text views */
            double magnitude      = frequencyDatabase.get(touchPositionIndex).getMagnitude();
            int    frequency      = frequencyDatabase.get(touchPositionIndex).getFrequency();
            updateMagnitudeValue(magnitude);
            updateFrequencyValue(frequency);

            /* Redraw the plot without starting a complete new FFT calculation */
            Canvas redrawCanvas = getHolder().lockCanvas();
            if (redrawCanvas != null)
            {
                initializeRedrawWaveform(redrawCanvas, frequencyDatabase, touchPositionIndex );
                getHolder().unlockCanvasAndPost(redrawCanvas);
            }
            return true;
        }
        else
        {
            return false;
        }
    } /* End method */


    /*
    ---------------------------------------------------------------------------------------------------------------------
    Component initializations
    ---------------------------------------------------------------------------------------------------------------------
    */
    
    /**
     * Initialize the Paint object used to draw the waves.
     */
    private void initializePaintWave()
    {
        /* Draw only the outline of a geometry */
        mPaintWave = new Paint();
        mPaintWave.setStyle(Paint.Style.STROKE);
        /* To set the color of the the wave */
        mPaintWave.setColor(getResources().getColor(R.color.green));
        /* Use hairlines as the line width by setting the width parameter to zero */
        mPaintWave.setStrokeWidth(0);
        mPaintWave.setAntiAlias(true);
    } /* End method */

    /**
     * Initialize the Paint object used to draw the grid.
     */
    private void initializePaintGrid()
    {
        /* Draw only the outline of a geometry */
        mPaintGrid = new Paint();
        mPaintGrid.setStyle(Paint.Style.STROKE);
        /* To set the color of the grid */
        mPaintGrid.setColor(getResources().getColor(R.color.audi_dark_grey));
        /* Use hairlines as the line width by setting the width parameter to zero */
        mPaintGrid.setStrokeWidth(0);
        mPaintGrid.setAntiAlias(true);
    } /* End method */

    /**
     * Initialize the Paint object used to draw the cross hair.
     */
    private void initializePaintCrossHairs()
    {
        /* Draw only the outline of a geometry */
        mPaintCrossHairs = new Paint();
        mPaintCrossHairs.setStyle(Paint.Style.STROKE);
        /* To set the color of the cross hair */
        mPaintCrossHairs.setColor(getResources().getColor(R.color.audi_red));
        /* Use hairlines as the line width by setting the width parameter to zero */
        mPaintCrossHairs.setStrokeWidth(0);
        mPaintCrossHairs.setAntiAlias(true);
    } /* End method */

    /**
     * Initialize the Paint object used to draw the coordinate axes.
     */
    private void initializePaintCoordinateAxes()
    {
        /* Fill the drawn geometries */
        mPaintCoordinateAxes = new Paint();
        mPaintCoordinateAxes.setStyle(Paint.Style.FILL);
        /* To set the color of the coordinate axes */
        mPaintCoordinateAxes.setColor(getResources().getColor(R.color.audi_white));
        /* Use hairlines as the line width by setting the width parameter to zero */
        mPaintCoordinateAxes.setStrokeWidth(0);
        mPaintCoordinateAxes.setAntiAlias(true);
        /* Sets the text size for the Paint objects */
        mPaintCoordinateAxes.setTextSize(Constants.PAINT_TEXT_SIZE);
    } /* End method */


    /*
    ---------------------------------------------------------------------------------------------------------------------
    Components getter and setter
    ---------------------------------------------------------------------------------------------------------------------
    */

    /**
     * To read out the old Y positions which are used for the smoothing.
     * @return Old Y positions of the wave plots
     */
    private float[] getOldYPositions()
    {
        return mOldYPositions;
    } /* End method */

    /**
     * To overwrite the old Y positions with new ones which are used for the smoothing.
     * @param newYPositions New Y values for the plot
     */
    private void setOldYPositions(float[] newYPositions)
    {
        mOldYPositions = newYPositions;
    } /* End method */

    /**
     * The GUI (Graphical User Interface) of the this View must be blocked within the calculations.
     * It must not be draw, because this invalidates the draw methods and results in
     * wrong wave drawings or wrong magnitudes.
     * @return boolean true blocks drawing, false enables drawing
     */
    private boolean getIsDrawingBlocked()
    {
        return mIsDrawingBlocked;
    } /* End method */

    /**
     * The GUI (Graphical User Interface) of the this View must be blocked within the calculations.
     * It must not be draw, because this invalidates the draw methods and results in
     * wrong wave drawings or wrong magnitudes.
     * @param isDrawingBlocked true blocks drawing, false enables drawing
     */
    public void setIsDrawingBlocked(boolean isDrawingBlocked)
    {
        mIsDrawingBlocked = isDrawingBlocked;
    } /* End method */

    /**
     * The calculation of the bounds on the X-axis should only be done once (block).
     * @return Maximum X-value for the plotted signal
     */
    private int getMaxPlottedXAxisValue()
    {
        return mMaxPlottedXAxisValue;
    } /* End method */

    /**
     * The calculation of the bounds on the X-axis should only be done once (block).
     * @param maxPlottedXAxisValue Maximum X-value for the plotted signal
     */
    private void setMaxPlottedXAxisValue(int maxPlottedXAxisValue)
    {
        mMaxPlottedXAxisValue = maxPlottedXAxisValue;
    } /* End method */

    /**
     * This frequency database is used to perform touched operation it is a temporary database,
     * which is overwritten, when the audio-data will be updated. Thus the plot and the text views
     * won't be affected by the touch event.
     * @return Temporary frequency database
     */
    private HashMap<Integer, StructFrequencyDatabase> getFrequencyDataBaseTmp()
    {
        return mFrequencyDataBaseTmp;
    } /* End method */

    /**
     * This frequency database is used to perform touched operation it is a temporary database,
     * which is overwritten, when the audio-data will be updated. Thus the plot and the text views
     * won't be affected by the touch event.
     * @param frequencyDataBase Temporary frequency database
     */
    private void setFrequencyDataBaseTmp(HashMap<Integer, StructFrequencyDatabase> frequencyDataBase)
    {
        mFrequencyDataBaseTmp = frequencyDataBase;
    } /* End method */

    /**
     * To get the current audio buffer, which will be initialized if a recording has stopped
     * or when new audio data has been captured or nothing.
     * @return Audio buffer (PCM) as short array
     */
    protected short[] getAudioBuffer()
    {
        return mAudioBuffer;
    }

    /**
     * To set the current audio buffer, which will be initialized if a recording has stopped
     * or when new audio data has been captured or set to null. A buffer smaller than the
     * number of drawing samples is discarded.
     * @param audioBuffer Audio buffer (PCM) as short array
     */
    public synchronized void setAudioBuffer(short[] audioBuffer)
    {
        // Buffers shorter than the number of drawing samples are stored as null, so
        // updateAudioData then clears the touch database instead of running the FFT.
        if ((audioBuffer != null)
            && (audioBuffer.length < Constants.NUM_DRAWING_SAMPLES_IN_SHORT))
        {
            audioBuffer = null;
        }

       mAudioBuffer = audioBuffer;
    } /* End method */

    /**
     * After instantiation of a WaveformView the static coordinates will be drawn one-time.
     * @return true: the default coordinate axes still have to be drawn, false: already drawn
     */
    private boolean getInitializationState()
    {
        return mIsInitialization;
    } /* End method */

    /**
     * After instantiation of a WaveformView the static coordinates will be drawn one-time.
     * @param isInitialization Set the initialization state of the WaveformView
     */
    protected void setInitializationState(Boolean isInitialization)
    {
        mIsInitialization = isInitialization;
    } /* End method */

    /**
     * Provide the fixed screen-positions of the coordinates, which are defined by the
     * constants class.
     * @return A array with the screen-position [x, y]
     */
    private int[] getOriginOfCoordinates()
    {
        int[] originOfCoordinates = {0, 0};
        /* Height of this view */
        int surfaceViewCanvasHeight = getHeight();

        /* Set the origin of the X-axis and also set the origin of the Y-coordinate */
        originOfCoordinates[0] = Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION;
        // The Y origin is measured up from the bottom edge because screen Y grows downward.
        originOfCoordinates[1] = (surfaceViewCanvasHeight - Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION);

        return originOfCoordinates;
    } /* End method */


    /*
    ---------------------------------------------------------------------------------------------------------------------
    Draw data on the canvas
    ---------------------------------------------------------------------------------------------------------------------
    */

    /**
     * The redraw is used, if the phone is touched on the display wherefore the position
     * will be drawn and only the vertical line must be moved.
     * @param canvas Polymorphically initialized canvas
     * @param frequencyDatabase The entire frequency database with x and y position
     * @param touchPositionIndex Horizontal position to be drawn
     */
    private void initializeRedrawWaveform(Canvas canvas, HashMap<Integer,StructFrequencyDatabase> frequencyDatabase, int touchPositionIndex)
    {
        canvas.drawColor(Color.BLACK);
        int[] originOfCoordinates = getOriginOfCoordinates();

        /* Draw the static plot details (axes, text ...) */
        drawCoordinateAxes(canvas);

        /* Draw the waveform */
        redrawWaveForm(canvas, frequencyDatabase, originOfCoordinates[0], touchPositionIndex);
    } /* End method */

    /**
     * The initialize a new drawing needs all parameter needed to draw all frequency
     * calculated frequency data, thus the drawing is self-contained.
     * @param canvas Polymorphically initialized canvas
     * @param attenuate To enable or disable the attenuation
     * @param audioBuffer To provide the audio data on the actual time
     */
    private void initializeNewDrawing(Canvas canvas, boolean attenuate, short[] audioBuffer)
    {
        /* Paint the black background */
        canvas.drawColor(Color.BLACK);
        int[] originOfCoordinates = getOriginOfCoordinates();

        /* Set the range bounds of the plotted signal and limit the motion range */
        int distanceBetweenOriginAndMaxDeviceSize = getWidth() - originOfCoordinates[0];
        distanceBetweenOriginAndMaxDeviceSize = distanceBetweenOriginAndMaxDeviceSize - Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE;
        setMaxPlottedXAxisValue(originOfCoordinates[0] + distanceBetweenOriginAndMaxDeviceSize);

        /* Make the FFT initialization */
        HashMap<Integer, StructFrequencyDatabase> frequencyDatabase = FrequencyAnalysisMethods.initializeFFT(audioBuffer);

        /*
        Note: Pixel resolution
        There are maximum number of available samples (see Constants class). These calculated results have to  be drawn in the View.
        The way, how many details can be shown is limited by the resolution of the device, the resolution is the Pixel resolution and
        for drawing you need 1 pixel per point. That is why the width of the view is taken and the plotted signal has to be between the
        origin of coordinates and the width (see Constants). The result here represents only the way, how many real samples exist for
        one pixel
        */
        double pointsPerPixel = (double)frequencyDatabase.size() / (double)distanceBetweenOriginAndMaxDeviceSize;
        Integer maxMagnitudeIndex = MathUtils.getIndexOfMaxMagnitude(frequencyDatabase);
        double magnitudeOfMaximumFrequency = frequencyDatabase.get(maxMagnitudeIndex).getMagnitude();
        int maximumFrequency = frequencyDatabase.get(maxMagnitudeIndex).getFrequency();

        updateMagnitudeValue(magnitudeOfMaximumFrequency);
        updateFrequencyValue(maximumFrequency);

        /* Draw the static plot details (axes, text ...) */
        drawCoordinateAxes(canvas);

        /* Draw the waveform */
        setFrequencyDataBaseTmp(drawWaveForm(canvas, attenuate, originOfCoordinates[0], originOfCoordinates[1], frequencyDatabase, pointsPerPixel, maxMagnitudeIndex));
    } /* End method */

    /**
     * After instantiation of a WaveformView the static coordinates will be drawn one-time.
     */
    public void initializeDrawingDefaultCoordinateAxes()
    {
        /* Start drawing process */
        Canvas canvas = getHolder().lockCanvas();

        if (canvas != null)
        {
            /* Paint the black background and draw the coordinate axes */
            canvas.drawColor(Color.BLACK);
            drawCoordinateAxes(canvas);
            getHolder().unlockCanvasAndPost(canvas);
        }
    } /* End method */

    /**
     * Draws horizontal and vertical lines which cross each other in the position of a frequency.
     * @param canvas Polymorphically initialized canvas
     * @param xPosition Position on the x-axis
     * @param yPosition Magnitude (Position on the y-axis)
     * @param maxPlottedXAxisValue Maximum X-value for the plotted signal
     */
    private void drawCrossHair(Canvas canvas, float xPosition, float yPosition, int maxPlottedXAxisValue)
    {
        /*
         * Note: The initial position is in the upper-left corner.
         * Draw the horizontal cross hair line (use the maximum X-value of the plot)
         */
        int[] originOfCoordinates = getOriginOfCoordinates();
        canvas.drawLine(originOfCoordinates[0], yPosition, maxPlottedXAxisValue, yPosition, mPaintCrossHairs);

        /* Draw the vertical cross hair line */
        float radius = 0.5f;
        float xAxisPosition = (float) Math.round(xPosition) + radius;
        float distanceToMaxYAxisDeviceSize = Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE;

        /* Draw the lines to have a picture on the GUI */
        canvas.drawLine( xAxisPosition, distanceToMaxYAxisDeviceSize, xAxisPosition, yPosition, mPaintCrossHairs );
        canvas.drawLine( xAxisPosition, yPosition, xAxisPosition, getOriginOfCoordinates()[1], mPaintCrossHairs );
    } /* End method */

    /**
     * Draws the x-axis, the y-axis and the scales.
     * @param canvas Polymorphically initialized canvas
     */
    private void drawCoordinateAxes(Canvas canvas)
    {
        /* y-axis */
        float[] zeroPositionOfYAxis = new float[]{Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION,
                                                  getHeight()- Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION};
        /* y-axis */
        float[] maxPositionOfYAxis  = new float[]{Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION,
                                                  Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE};

        /* x-axis */
        float[] zeroPositionOfXAxis = new float[]{Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION,
                                                  getHeight()-Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION};
        /* x-axis */
        float[] maxPositionOfXAxis  = new float[]{getWidth()-Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE,
                                                  getHeight()-Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION};

        /* Draw the line of the x-axis */
        float firstYPositionOfXAxis = (float) Math.round(zeroPositionOfXAxis[1]) + 0.5f;
        float secondYPositionOfXAxis = (float) Math.round(maxPositionOfXAxis[1]) + 0.5f;
        canvas.drawLine(zeroPositionOfXAxis[0], firstYPositionOfXAxis,
                        maxPositionOfXAxis[0], secondYPositionOfXAxis,
                        mPaintCoordinateAxes );

        /* Draw the line of the y-axis */
        float firstXPositionOfYAxis = (float) Math.round(zeroPositionOfYAxis[0]) + 0.5f;
        float secondXPositionOfYAxis = (float) Math.round(maxPositionOfYAxis[0]) + 0.5f;
        canvas.drawLine(firstXPositionOfYAxis, zeroPositionOfYAxis[1],
                        secondXPositionOfYAxis, maxPositionOfYAxis[1],
                        mPaintCoordinateAxes );

        /* Draw scale lines on the x-axis */
        drawXAxisScaleLines(canvas);

        /* Draw scale lines on the y-axis */
        drawYAxisScaleLines(canvas);
    } /* End method */

    /**
     * Draws the scale lines and labels on the x-axis (frequency).
     * @param canvas Polymorphically initialized canvas
     */
    private void drawXAxisScaleLines(Canvas canvas)
    {
        /*
         * xRange
         * The initial position is in the upper-left corner and the
         * limitation for the x-axis starts at the y origin, because only the
         * positive values are important.
         */
        int[]   originOfCoordinates = getOriginOfCoordinates();
        float   xStartPosOfAxis   = originOfCoordinates[0];
        float   yStartPosOfAxis   = originOfCoordinates[1];


        /* Adapt the xLength of the x-Coordinates depending on the window size */
        int distanceBetweenOriginAndMaxDeviceSize = (getWidth() - Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE);
        int xLength = (distanceBetweenOriginAndMaxDeviceSize - Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION);

        /* Note: The labels are fixed */
        String freqString[] = {"300", "1K", "2K", "4K", "6K", "8K","10K","12K","14K"};
        int freqPositions[] = {300, 1000, 2000, 4000, 6000, 8000, 10000, 12000, 14000};

        float yDrawAxis = 0;
        float xAxisPosition = 0;

        /*
        Draw each single line of the dataset (startvalue, length).
        Note: The line (xPosition) is drawn one half pixel right of the rounded
        screen position.
        */
        for(int index = 0; index < freqPositions.length; index += 1)
        {
            /* Note: The length of the line is fixed */
            int lineLength = 10;

            /*
            Note: Step
            The axis covers the range from 300 Hz up to 15000 Hz, because from 0 Hz to
            300 Hz is ignored by this solution.
            */
            xAxisPosition = (((freqPositions[index] - Constants.FREQUENCY_MIN) / (float) (Constants.FREQUENCY_MAX - Constants.FREQUENCY_MIN) * xLength) + xStartPosOfAxis);

            // Rounding and adding half a pixel centres a hairline on one pixel column instead of
            // smearing it across two.
            float xPosition = Math.round(xAxisPosition);
            xPosition += 0.5f;

            canvas.drawLine(xPosition, yStartPosOfAxis, xPosition, yStartPosOfAxis + lineLength, mPaintCoordinateAxes);

            /*
            Draw the marks of the vertical lines starting from the X Axis to the x axis Max Size.
            For the first we don't draw line, because this should be the y axis
            */
            if(index > 0)
            {
                canvas.drawLine(xPosition, yStartPosOfAxis, xPosition, Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE, mPaintGrid);
            }

            /* Draw the label centered of the line */
            yDrawAxis = (((getHeight() - yStartPosOfAxis) / 2f) + yStartPosOfAxis);
            drawAxisText(canvas, freqString[index], xAxisPosition, yDrawAxis);
        } /* End for-loop */

        /* Draw the X axis label only at the end with the unit of Hz */
        float xAxisTextPosition = (getWidth() - Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE);
        drawAxisText(canvas, getResources().getString(R.string.frequency_unit), xAxisTextPosition, yDrawAxis);
    } /* End method */

    /**
     * Draws the scale lines and labels on the y-axis (magnitude).
     * @param canvas Polymorphically initialized canvas
     */
    private void drawYAxisScaleLines(Canvas canvas)
    {
        /*
         * yRange
         * The initial position is in the upper-left corner and the
         * limitation for the y-axis starts at the origin of the coordinates,
         * because only the positive values are important.
         */
        int[]   originOfCoordinates = getOriginOfCoordinates();
        float   xStartPosOfAxis   = originOfCoordinates[0];
        float   yStartPosOfAxis   = originOfCoordinates[1];

        /* Adapt the yLength of the y-Coordinates depending on the window size */
        int yLength = (getHeight() - Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE
                    - Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION);
        int lineLength = 10;
        int numDrawLines = 10;

        // Integer division. Any remainder of the axis height is left above the top tick.
        int stepWidth = (yLength/numDrawLines);

        String iString;
        float yAxisPosition = 0;
        float xDrawAxis = 0;

        /* Draw each single line of the dataset */
        for(int index = 0; index < numDrawLines; index += 1)
        {
            yAxisPosition = yStartPosOfAxis - stepWidth * index;

            drawMagnitudeLine(canvas, xStartPosOfAxis, lineLength, index, yAxisPosition);

            if(index >= 0)
            {
                // Labels run 0, 10, ... 90 in steps of 100 divided by the line count, so no label
                // reaches 100.
                iString = Integer.toString((int)(index*(100/numDrawLines)));

                xDrawAxis = (xStartPosOfAxis/2);
                drawAxisText(canvas, iString, xDrawAxis, yAxisPosition);
            }
        } /* End for-loop */
        /* Draw the Y axis label only at the top with the unit of the magnitude */
        float yAxisTextPosition = (Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE);
        drawAxisText(canvas, getResources().getString(R.string.magnitude_unit), xDrawAxis, yAxisTextPosition);
    } /* End method */

    /**
     * To support the draw method for the Y-Axis labels (magnitude)
     * @param canvas Polymorphically initialized canvas
     * @param xStartPosOfAxis Lower limit of the x-axis
     * @param lineLength Line length to be drawn
     * @param index Index of the scale line
     * @param yAxisPosition Position of the y-axis
     */
    private void drawMagnitudeLine(Canvas canvas, float xStartPosOfAxis, int lineLength, int index, float yAxisPosition)
    {
        float yPosition = (float) Math.round(yAxisPosition);
        yPosition += 0.5f;

        /* Draw each line */
        canvas.drawLine(xStartPosOfAxis, yPosition, xStartPosOfAxis - lineLength, yPosition, mPaintCoordinateAxes);

        /*
         * Draw the marks of the horizontal lines starting
         * from the Y Axis to the y Axis Max Size.
         * For the first we don't draw line, because this
         * should be the x axis
         */
        if(index > 0){
            canvas.drawLine(xStartPosOfAxis, yPosition, getWidth()
                    - Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE,
                    yPosition, mPaintGrid);
        } /* End if */
    } /* End method */

    /**
     * The label axes blocks can be drawn with this method.
     * @param canvas Polymorphically initialized canvas
     * @param axisText Text of the axis to be drawn
     * @param positionX Position on the x-axis
     * @param positionY Position on the y-Axis
     */
    private void drawAxisText(Canvas canvas, String axisText, float positionX, float positionY)
    {
        /* Container for the text object-bounds */
        Rect textBounds = new Rect();

        /* Measure the bounds of the text */
        mPaintCoordinateAxes.getTextBounds(axisText, 0, axisText.length(), textBounds);

        /* Draw the text depending on its bounds */
        canvas.drawText(axisText,
                       (positionX - (textBounds.width()  / 2)),
                       (positionY + (textBounds.height() / 2)),
                       mPaintCoordinateAxes);
    } /* End method */

    /**
     * Draws the line graph representing the magnitude of each frequency band calculated
     * by the FFT algorithm.
     * @param canvas Polymorphically initialized canvas
     * @param attenuate To enable or disable the attenuation
     * @param xPosition Position on the x-axis
     * @param yPosition Position on the y-axis
     * @param frequencyBand Frequency database
     * @param pointsPerPixel The way, how many details can be shown is limited by the  by the Pixel resolution
     * @param maxMagnitudeIndex Index of the FFT coefficient representing the highest magnitude
     * @return Frequency database indexed by the x screen position
     */
    private HashMap<Integer, StructFrequencyDatabase> drawWaveForm(Canvas canvas, 
                                                                   boolean attenuate,
                                                                   float xPosition, 
                                                                   float yPosition, 
                                                                   HashMap<Integer,StructFrequencyDatabase> frequencyBand, 
                                                                   double pointsPerPixel, 
                                                                   Integer maxMagnitudeIndex) 
    {
        /* Stored offset of the x-axis */
        int referenceXPosition = (int) xPosition;

        /* Obtain the frequency band size */
        int totalMagnitudeIndex = frequencyBand.size() - 1;

        /* Start with the frequency value at 300 Hz (300 Hz / frequency resolution) */
        int startMagnitudeIndex = (int) (Constants.FREQUENCY_MIN / Constants.FREQUENCY_RESOLUTION);
        int currentMagnitudeIndex = startMagnitudeIndex;

        /* One entry per plotted pixel on the x-axis */
        HashMap<Integer,StructFrequencyDatabase> frequencyDataBaseTmp = new HashMap<Integer, StructFrequencyDatabase>(getMaxPlottedXAxisValue() - referenceXPosition);
        // Sized to the full view width so that any pixel column up to the plotted maximum can be
        // indexed directly.
        float[] yAxisDeviceViewPositions = new float[getWidth()];

        /* xPosition and yPosition */
        float previousX = xPosition;
        float previousY = yPosition;
        float currentX = 0f;
        float currentY = 0f;
        /*
        Note: Draw maximum magnitude
        To provide an oscilloscope like view it is helpful to draw a vertical
        line at the position of the plot with the highest magnitude.
        */
        boolean isVerticalLineAlreadyDrawn = false;

        // Stops at whichever runs out first, the plotted pixel width or the FFT bins. So a narrow
        // view skips bins and a short database leaves the right part of the plot empty.
        while((referenceXPosition <= getMaxPlottedXAxisValue()) &&
                currentMagnitudeIndex <= totalMagnitudeIndex )
        {
            /* Magnitude of the frequency band with the current index should be plotted */
            double rawMagnitude = frequencyBand.get(currentMagnitudeIndex).getMagnitude();
            /* Limit the values to the range from 0.1 to 100 */
            if(rawMagnitude > Constants.MAGNITUDE_SPECTRUM_MAX)
            {
                rawMagnitude = Constants.MAGNITUDE_SPECTRUM_MAX;
            }
            if(rawMagnitude < Constants.MAGNITUDE_SPECTRUM_MIN)
            {
                rawMagnitude = Constants.MAGNITUDE_SPECTRUM_MIN;
            }


            /* Convert the coefficients obtained by the FFT to pixels by simply using an offset */
            currentX = previousX + 1;
            // Screen Y grows downward. A magnitude of 100 reaches the top margin and 0.1 sits just
            // above the axis. For example, with the axis at 500 and the top margin at 50,
            // magnitude 50 gives 500 - 0.5*450 = 275.
            currentY = (float) (yPosition - (Math.abs(rawMagnitude/Constants.MAGNITUDE_SPECTRUM_MAX) * (yPosition - Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE)));


            /* Let a falling value sink by at most 25 pixels per update */
            if (Constants.IS_FREQUENCY_ATTENUATION_ON
                && (getOldYPositions() != null)
                && attenuate
                && (getOldYPositions()[referenceXPosition] < currentY)
                && (getOldYPositions()[referenceXPosition] + Constants.LEVEL_OFF_RATE < yPosition))
            {
                currentY = getOldYPositions()[referenceXPosition] + Constants.LEVEL_OFF_RATE;
            } /* End if */
            yAxisDeviceViewPositions[referenceXPosition] = currentY;

            // Only the first pixel that lands on the peak index gets the cross hair. When
            // pointsPerPixel is below 1, several pixels map to the same bin.
            if (currentMagnitudeIndex == maxMagnitudeIndex
                && isVerticalLineAlreadyDrawn != true)
            {

                drawCrossHair(canvas, currentX, currentY, getMaxPlottedXAxisValue());
                isVerticalLineAlreadyDrawn = true;
            }


            frequencyDataBaseTmp.put(referenceXPosition,
                                     new StructFrequencyDatabase(frequencyBand.get(currentMagnitudeIndex).getFrequency(),
                                                                 frequencyBand.get(currentMagnitudeIndex).getMagnitude(),
                                                                 currentY));

            /*
            Note: Draw wave
            The origin of the y axis is at the top, thus the plotted point lies
            above the x axis by the scaled magnitude.
            */
            if (previousX != xPosition)
            {
                canvas.drawLine(previousX, previousY, currentX, currentY, mPaintWave);
            }

            /* One pixel is drawn at this position */
            referenceXPosition++;

            /* Readjust the magnitude index which will be used in the magnitude database */
            currentMagnitudeIndex = (int)(startMagnitudeIndex
                                          + Math.round((referenceXPosition - xPosition) * pointsPerPixel));

            /* Save this values for the next iteration */
            previousX = currentX;
            previousY = currentY;

        } /* End while */

        // These Y values are kept as the baseline for the next update's attenuation.
        setOldYPositions(yAxisDeviceViewPositions);
        return frequencyDataBaseTmp;

    } /* End method */

    /**
     * After a touch event the old plot is redrawn.
     * @param canvas Polymorphically initialized canvas
     * @param frequencyDatabase The entire frequency database with x and y position
     * @param xPosition Origin on the x-axis
     * @param touchPositionIndex Position index which has been touched
     */
    private void redrawWaveForm(Canvas canvas, 
                                HashMap<Integer,StructFrequencyDatabase> frequencyDatabase, 
                                float xPosition, 
                                int touchPositionIndex)
    {

        /* Draw the cross hair at the touched position (index of the position is equal) */
        drawCrossHair(canvas, touchPositionIndex, frequencyDatabase.get(touchPositionIndex).getYAxisPosition(), getMaxPlottedXAxisValue());

        /* xPosition and yPosition */
        float previousX = xPosition;
        float previousY = 0;
        float currentX = 0;
        float currentY = 0;

        // Rebuilds the line from stored Y positions only, so no new FFT runs on touch. The keys
        // start at the origin X, and the loop runs from origin+1 to origin+size-1, so the first
        // entry only serves as the start point. The first pass skips drawing because previousX
        // still equals the origin and previousY is still zero.
        for(int index = (int)xPosition + 1; index < (frequencyDatabase.size() + xPosition); index++)
        {
            currentX = index;
            // Assumes the database keys are consecutive pixel columns starting at the origin,
            // which is how drawWaveForm fills them, one key per loop pass. A gap in the keys would
            // make get return null here.
            currentY = frequencyDatabase.get(index).getYAxisPosition();

            if(previousX != xPosition)
            {
                canvas.drawLine(previousX, previousY, currentX, currentY, mPaintWave);
            } /* End if */

            previousX = currentX;
            previousY = currentY;
        } /* End for-loop */
    } /* End method */


    /*
    ---------------------------------------------------------------------------------------------------------------------
    Lock the canvas and provide a buffer for the analysis.
    ---------------------------------------------------------------------------------------------------------------------
    */

    /*
    Protect the audio buffer of the audio recorder from blocking. This ensures that
    audio recorder and Waveform view has no simultaneous access
    */

    /**
     * Updates the view each time a new array of samples arrives.
     * @param attenuate To enable or disable the attenuation
     * @return boolean Indication to be drawn <br>
     *                 true if plotted	<br>
     *                 false if not plotted
     */
    public synchronized boolean updateAudioData(boolean attenuate)
    {
        boolean isListenerNotified = false;
        Canvas canvas = null;

        try
        {
            /* Lock the canvas */
            canvas = getHolder().lockCanvas();

            /* Start a new FFT of the waveform which has been captured by the audio recorder */
            short[] audioBuffer = getAudioBuffer();

            // The canvas is drawn on only when it was locked and there is data. Without data the
            // touch database is cleared, so stale pixels no longer answer touches.
            if (canvas != null && audioBuffer != null)
            {
                /* Recalculate data, update components and draw the points */
                initializeNewDrawing(canvas, attenuate, audioBuffer);
                isListenerNotified=true;
            }
            else
            {
                setFrequencyDataBaseTmp(null);
            } /* End if else structure */
        }
        catch (IllegalArgumentException iae)
        {
            setFrequencyDataBaseTmp(null);
        } /* End try and catch block */
        finally
        {
            /* Unlock the canvas that was locked, whether or not it was drawn on */
            if (canvas != null)
            {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }

        return isListenerNotified;
    } /* End method */

    /**
     * Updates the magnitude in the associated text view.
     * @param magnitude Maximum magnitude in the frequency database
     */
    private synchronized void updateMagnitudeValue(double magnitude)
    {
        /* Replace infinite or negative values before passing them to the GUI thread */
        final double secureMagnitude = checkAndConvertNegativeInfinite(magnitude);

        /* Select the format depending on the attenuation setting */
        final String magnitudeFormatFinal =  Constants.IS_FREQUENCY_ATTENUATION_ON ? mMagnitudeFormatAttenuationOn : mMagnitudeFormatAttenuationOff;

        /* Use the other thread ( thread of the Activity) to update the GUI */
        mMagnitudeTextView = ((Activity) getContext()).findViewById(R.id.waveform_textview_magnitude);
        mMagnitudeTextView.post(new Runnable()
        {
            public void run()
            {
                mMagnitudeTextView.setText(String.format(magnitudeFormatFinal, secureMagnitude));
            } 
        }); 
    } /* End method */

    /**
     * Updates the frequency value in the associated text view.
     * @param frequency Maximum frequency in the frequency database
     */
    private synchronized void updateFrequencyValue(final int frequency)
    {
        /* Use the other thread ( thread of the Activity) to update the GUI */
        mFrequencyTextView = ((Activity) getContext()).findViewById(R.id.waveform_textview_frequency);
        mFrequencyTextView.post(new Runnable()
        {
            public void run()
            {
                mFrequencyTextView.setText(String.format(mFrequencyFormat, frequency));
            }
        });
    } /* End method */

    /**
     * Check and convert a double infinite or negative value to 0.0.
     * @param magnitude Maximum magnitude in the frequency database
     * @return The magnitude or 0.0
     */
    private double checkAndConvertNegativeInfinite(double magnitude)
    {
        // NaN passes this check unchanged.
        if((Double.isInfinite(magnitude))
                || (magnitude < 0))
        {
            magnitude = 0.0;
        }
        return magnitude;
    } /* End method */

} /* End class */

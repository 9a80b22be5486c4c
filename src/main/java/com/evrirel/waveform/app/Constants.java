package com.evrirel.waveform.app;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Environment;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Constants {

    // Bundle keys (bundle key names correspond the associated variable name)
    public static final String BUNDLE_KEY_IMAGE_BUTTON_ID = "bundleKeyImageButtonID";
    // Intent keys (intent key names correspond the associated variable name)
    public static final String INTENT_KEYNAME_AUDIO_TRACK_NAME = "intentKeynameAudioTrackName";
    public static final String INTENT_KEYNAME_AUDIO_TRACK_PATH = "intentKeynameAudioTrackPath";
    public static final String INTENT_RESULT_ACTION_NEW_AUDIO_TRACK = "intentResultActionNewAudioTrack";
    public static final String INTENT_RESULT_ACTION_AUDIO_TRACK_NAME_CHANGED = "intentResultActionAudioTrackNameChanged";
    // Dialog argument keys (argument key names correspond the associated variable name)
    public static final String ARGUMENT_KEYNAME_DIALOG_TITLE = "argumentKeynameDialogTitle";
    public static final String ARGUMENT_KEYNAME_DIALOG_MESSAGE = "argumentKeynameDialogMessage";
    public static final String ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT = "argumentKeynameDialogPositiveButtonText";
    public static final String ARGUMENT_KEYNAME_DIALOG_NEGATIVE_BUTTON_TEXT = "argumentKeynameDialogNegativeButtonText";
    public static final String ARGUMENT_KEYNAME_DIALOG_NEUTRAL_BUTTON_TEXT = "argumentKeynameDialogNeutralButtonText";
    public static final String ARGUMENT_KEYNAME_DIALOG_INPUT_STRING = "argumentKeynameDialogInputString";
    public static final String ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_TEXT = "argumentKeynameDialogFontEditTextText";
    public static final String ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_HINT = "argumentKeynameDialogFontEditTextHint";
    public static final String ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_1_HINT = "argumentKeynameDialogNumericalEditText1";
    public static final String ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_2_HINT = "argumentKeynameDialogNumericalEditText2";
    public static final String ARGUMENT_KEYNAME_DIALOG_ALERT = "argumentKeynameDialogAlert";
    public static final String ARGUMENT_KEYNAME_IMAGE_BUTTON_ID = "argumentKeynameImageButtonID";
    // Constants
    public static final int REQUEST_CODE_NEW_AUDIO_TRACK = 1;
    public static final int REQUEST_CODE_EXPORT_FINISHED = 2;
    public static final int MAX_FILE_NAME_LENGTH = 251;
    // This is kept as a float so that byte counts divided by it yield fractional megabytes instead
    // of truncating.
    public static final float SIZE_1MB = 1024 * 1024;    // value in bytes
    public static final float SIZE_1KB = 1024;    // value in bytes
    // 100 * 1024 = 102400 bytes. This is a long, so size comparisons against file lengths need no
    // cast.
    public static final long AUDIO_TRACK_SIZE_MIN_IN_BYTE = 100 * 1024;   // 100 kB
    public static final double STANDARD_AIR_PRESSURE = 101325.0;    // value in Pascal [Pa]
    public static final double SPECIFIC_GAS_CONSTANT = 287.058;     // gas constant for dry air: R_s = R/M [J/(kg K)] (universal gas constant / molar mass of the air)
    public static final double ROOM_TEMPERATURE = 293.0;    // value in Kelvin [K] (= 20 °C)
    public static final double ACOUSTIC_VELOCITY = 343.0;   // speed of sound in air in [m/s]
    // Must stay a power of two because FREQUENCY_RESOLUTION and the drawing buffers use it as the
    // bin count. It is mutable, so changing it at runtime does not update FREQUENCY_RESOLUTION.
    public static int NUM_DRAWING_SAMPLES_IN_SHORT = 1024;       // the number must be a power of two (2^x, e.g. 2^9=512, 2^10=1024, ...)
    public static final int FREQUENCY_MAX = 15000;    // max. frequency in Hz
    public static final int FREQUENCY_MIN = 300;        // min. frequency in Hz
    public static final double MAGNITUDE_SPECTRUM_MAX = 100.0;   // corresponding 0dB
    public static final double MAGNITUDE_SPECTRUM_MIN = 0.1d;    // corresponding -60dB
    public static final int LEVEL_OFF_RATE = 25;
    public static final float SEEKBAR_PROGRESS_MAX = 1000.0f;
    public static final float SEEKBAR_PROGRESS_MIN = 0.0f;
    // Dividing a 16-bit sample by 32768 maps it into [-1.0, 1.0). For example, -32768 gives -1.0
    // and 32767 gives about 0.99997.
    public static final double PCM_SAMPLE_VALUE_MAX = 32768.0;    // PCM sample value (16-bit audio, range -32768...32767)
    // This is the size of the canonical PCM WAV header. Sample data starts at this byte offset.
    public static final int WAV_HEADER_SIZE_IN_BYTE = 44;    // WAV header
    public static final double REFERENCE_SOUND_PRESSURE = 0.00002; // 0.00002 Pascal [Pa] - 20 uPa (micro pascal)
    public static final int NORMALIZATION_FACTOR = 22050;
    public static final double LOG_BASE_FACTOR = 20000.0;
    public static final int AUDIO_TRACK_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    public static final int AUDIO_TRACK_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    public static final int AUDIO_RECORD_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    public static final int SAMPLE_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    @SuppressWarnings("PointlessArithmeticExpression")
    public static final int AUDIO_TRACK_DURATION_MAX_IN_SECONDS = (10 + 50) * 60;   // 60 min
    public static final String AUDIO_TRACK_FORMAT_WAV = ".wav";
    public static final String AUDIO_TRACK_FORMAT_M4A = ".m4a";
    public static final String AUDIO_TRACK_FORMAT_PCM = ".pcm";
    public static double SAMPLE_RATE = 44100.0;
    // This is computed once when the class loads. For example, 44100 / 1024 ≈ 43.07 Hz per bin.
    // Later writes to SAMPLE_RATE or NUM_DRAWING_SAMPLES_IN_SHORT leave it unchanged, so it has to
    // be recomputed by hand.
    public static double FREQUENCY_RESOLUTION = SAMPLE_RATE / NUM_DRAWING_SAMPLES_IN_SHORT;
    // Variables
    public static boolean IS_FREQUENCY_ATTENUATION_ON = true;
    // These values are mutable and can be overwritten at runtime, for example by
    // Display.defineDensityPaintSizes.
    public static int AUDIO_BUFFER_SAMPLE_SIZE_MIN = 2 * NUM_DRAWING_SAMPLES_IN_SHORT;   // bytes of one spectrum's samples
    public static int PAINT_TEXT_SIZE = 12;
    public static int ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION = 40;
    public static int ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION = 40;
    public static int DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE = 20;
    public static int DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE = 20;
    public static int ACTIONBAR_ICON_MARGIN = 15;
    // This is resolved once, at class load, from the public Music directory. Later storage changes
    // are not picked up.
    public static String TRACK_FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
}

/*
 * Audio file helpers for recordings. getMediaDuration tries three sources in turn: container
 * metadata, then a prepared MediaPlayer, then file size divided by the byte rate read from a WAV
 * header. getWaveFileBitRate first requires the file to exist and its extension to map to the WAV
 * MIME type. mergeHeaderToPcm overwrites the first 44 bytes of a PCM file in place with a header
 * built by WaveHeader, so the file becomes a WAV without being copied.
 */
package com.renrafen.lib.callrecorder.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WaveUtil {

    /**
     * Returns milliseconds, or -1 when the file is missing and no source produces a value.
     */
    public static long getMediaDuration(Context context, String path) {
        if (!isFileExists(path)) {
            return -1;
        }
        long duration = -1;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // If the duration key is absent, extractMetadata returns null and parseLong throws;
            // the catch below leaves duration at -1, which triggers the next fallback.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // MediaPlayer is only tried when the metadata step failed.
        if (duration == -1) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
        }

        // This also catches a zero duration, or the -1 that getDuration reports when no duration
        // is available.
        if (duration <= 0) {
            long bitRate = getWaveFileBitRate(context, path);
            if (bitRate > 0) {
                long size = new File(path).length();
                // The header value is bytes per second, so size * 1000 / rate gives milliseconds.
                // For example, a 1,764,000-byte file at 176,400 bytes/s gives 10,000 ms; the 44
                // header bytes are included in the size.
                duration = (long) (size * 1000.0F / bitRate);
            }
        }

        return duration;
    }

    /**
     * @return -1 when exception occurs
     */
    public static long getWaveFileBitRate(Context context, String path) {
        if (!isFileExists(path)) {
            return -1;
        }

        // For a path, getMimeType uses only the file extension, so any file whose extension maps
        // to audio/x-wav passes without its content being checked.
        String mimeType = getMimeType(context, path);
        if (!"audio/x-wav".equals(mimeType)) {
            return -1;
        }

        // Offset 28 is where WaveHeader writes the byte rate, so the value read here is bytes per
        // second, not bits.
        int bitRateStartPosition = 28;
        int byteArraySize = 44;
        byte[] header = new byte[byteArraySize];

        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(new File(path), "r");
            // A file shorter than 44 bytes makes readFully throw EOFException, an IOException, so
            // the method returns -1.
            randomAccessFile.readFully(header, 0, byteArraySize);
            // The wrapped view starts at byte 28, and getInt reads four bytes in little-endian
            // order, the order WAV uses.
            ByteBuffer byteBuffer = ByteBuffer.wrap(header, bitRateStartPosition, 4).order(ByteOrder.LITTLE_ENDIAN);
            return byteBuffer.getInt();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }

    public static String getMimeType(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        // Uri.fromFile always gives a file scheme, so the extension branch below is the one taken.
        return getMimeType(context, Uri.fromFile(new File(path)));
    }

    public static String getMimeType(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        String mimeType;
        // Content URIs ask the resolver. Other URIs use the extension from the URI text; an empty
        // or unmapped extension yields null.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver resolver = context.getContentResolver();
            mimeType = resolver.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return new File(path).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * When channelCount is not defined, values must be given for the parameters:
     * channelCount = 1, audioFormat = 16
     *
     * @param sampleRateInHz sample rate, in Hz
     * @param channelCount   number of channels
     * @param audioFormat    recording format
     */
    public static void mergeHeaderToPcm(File pcmFile, int sampleRateInHz, int channelCount, int audioFormat) {
        if (!isFileExists(pcmFile)) {
            return;
        }

        int channels;
        // Compared against the AudioFormat channel-mask constants, so any other value, including a
        // plain count such as 2, is treated as mono.
        if (channelCount == AudioFormat.CHANNEL_IN_MONO) {
            channels = 1;
        } else if (channelCount == AudioFormat.CHANNEL_IN_STEREO) {
            channels = 2;
        } else {
            channels = 1;
        }

        int bitsPerSample;
        // Any encoding other than 16-bit or 8-bit PCM is treated as 16-bit.
        if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
            bitsPerSample = 16;
        } else if (audioFormat == AudioFormat.ENCODING_PCM_8BIT) {
            bitsPerSample = 8;
        } else {
            bitsPerSample = 16;
        }

        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(pcmFile, "rw");
            randomAccessFile.seek(0);
            // The header is written at offset 0, over the first 44 bytes, so the data length is the
            // file size minus those 44 bytes.
            WaveHeader waveHeader = new WaveHeader(randomAccessFile.getChannel().size() - 44,
                    sampleRateInHz, channels, bitsPerSample);
            // The header replaces the existing first 44 bytes, so the file length does not change.
            // For example, a 44,044-byte file gets a data size of 44,000 and a RIFF size of
            // 44,036.
            randomAccessFile.write(waveHeader.getHeader(), 0, 44);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

package com.renrafen.lib.callrecorder.util;

/**
 * Custom WAV file header.
 * Adds a WAVE header to a PCM file, which turns the PCM data into a WAV file.
 */
public class WaveHeader {
    /**
     * Fixed 44-byte WAV header. All multi-byte fields are little-endian.
     */
    public byte[] header = new byte[44];

    /**
     * @param totalAudioLen    total length of the recorded audio
     * @param sampleRate       sample rate
     * @param channels         number of channels
     * @param bitsPerSample    bits per sample
     */
    public WaveHeader(long totalAudioLen, int sampleRate, int channels, int bitsPerSample) {
        // The RIFF chunk size is the file size minus 8, which is the 36 header bytes after it plus
        // the data. For example, 1000 data bytes give 1036.
        long totalDataLen = totalAudioLen + 36;
        // Bits per second. For example, 8000 Hz, 1 channel and 16 bits give 128000, stored below
        // as 16000 bytes per second.
        long bitRate = sampleRate * channels * bitsPerSample;
        // RIFF
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';

        // splits the long totalDataLen into four 8-bit bytes
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);

        // WAVE
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // 'fmt'
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // size of 'fmt'
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // format code
        header[20] = 1;
        header[21] = 0;
        // number of channels
        header[22] = (byte) channels;
        header[23] = 0;
        // sample rate
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff);
        // byte rate
        header[28] = (byte) ((bitRate / 8) & 0xff);
        header[29] = (byte) (((bitRate / 8) >> 8) & 0xff);
        header[30] = (byte) (((bitRate / 8) >> 16) & 0xff);
        header[31] = (byte) (((bitRate / 8) >> 24) & 0xff);
        // block align
        header[32] = (byte) (channels * bitsPerSample / 8);
        header[33] = 0;
        // bits per sample
        header[34] = (byte) bitsPerSample;
        header[35] = 0;
        // data
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
    }

    public byte[] getHeader() {
        return header;
    }
}

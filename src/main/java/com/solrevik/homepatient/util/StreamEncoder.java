/*
 * Encodes a byte stream as lines of text made of fixed-size atoms, with the atom size, the line
 * length and the atom format supplied by subclasses. encode first calls openOutput, which must run
 * before writeLineSeparator because out is set there. It then reads line-sized blocks, encodes
 * their atoms, separates the lines and finishes with endEncoding.
 */
package com.solrevik.homepatient.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class StreamEncoder {
    
    protected void openOutput(OutputStream aStream) throws IOException {
        out = new PrintStream(aStream);
    }
    
    protected abstract int bytesPerAtom();
    
    protected abstract void encodeAtom(OutputStream aOutStream, byte[] aBuffer, int aOffset, int aLen) throws IOException;
    
    protected abstract int bytesPerLine();
    
    protected void endEncoding(OutputStream aStream) throws IOException {
    }
    
    protected void writeLinePrefix(OutputStream aStream, int aLinesWritten) throws IOException {
    }
    
    protected void writeLineSeparator(OutputStream aStream) throws IOException {
        out.println();
    }
    
    /**
     * Returns fewer than aData.length bytes only at end of stream, so a short count marks the last
     * block.
     */
    protected int readBlock(InputStream aStream, byte[] aData) throws IOException {
        int i;
        for (i = 0; i < aData.length; i++) {
            int j = aStream.read();
            if (j == -1)
                return i;
            aData[i] = (byte)j;
        }
        return i;
    }
    
    public void encode(InputStream aInStream, OutputStream aOutStream) throws IOException {
        byte[] data = new byte[bytesPerLine()];
        openOutput(aOutStream);
        while (true) {
            int i = readBlock(aInStream, data);
            if (i == 0)
                break;
            writeLinePrefix(aOutStream, i);
            int j;
            for (j = 0; j < i; ) {
                // The last atom gets only the bytes left. With 3-byte atoms and 10 bytes, atoms
                // start at 0, 3 and 6 with length 3, and at 9 with length 1.
                if (bytesPerAtom() + j <= i)
                    encodeAtom(aOutStream, data, j, bytesPerAtom());
                else
                    encodeAtom(aOutStream, data, j, i - j);
                j += bytesPerAtom();
            }
            // A short block ends the output without a separator. An input that fills every line
            // exactly ends on a zero read instead, so its last line keeps its separator.
            if (i < bytesPerLine())
                break;
            writeLineSeparator(aOutStream);
        }
        endEncoding(aOutStream);
    }
    
    public String encodeToString(byte[] bytes) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
        try {
            this.encode(inStream, outStream);
            return outStream.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }
    
    protected PrintStream out;
}

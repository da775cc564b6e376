/*
 * Allocates byte buffers in the platform's native byte order, direct while useDirect is set, and
 * offers int-buffer views over them.
 */
package com.jalvaza.opengles2.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class BufferUtils
{
    private static boolean useDirect = true;

    public static ByteBuffer allocateBuffer(int size)
    {
        if(useDirect)
        {
            return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else
        {
            return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        }
    }
    
    /**
     * Four bytes per int, so iSize ints need iSize << 2 bytes; e.g. 16 ints take 64.
     */
    public static IntBuffer allocateIntBuffer(int iSize) {
        return allocateBuffer(iSize << 2).asIntBuffer();
    }

}

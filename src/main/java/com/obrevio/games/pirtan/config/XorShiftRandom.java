package com.obrevio.games.pirtan.config;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

// Fast random number generator for those who want to use it
public final class XorShiftRandom extends Random
{
    // Version identifier for compatability with ordinary Random
    private static final long serialVersionUID = 1L;

    // Counter mixed into the seed of each instance
    private static final AtomicLong seedCounter = new AtomicLong();
    /**
     * Must never be zero: xorshift maps zero to zero, so the generator would then return zeros
     * forever.
     */
    private long seed;

    // Initialize the RNG with a random seed
    public XorShiftRandom()
    {
        // MurmurHash3-style finalizer to mix counter and time
        long seed = seedCounter.incrementAndGet() + System.nanoTime();
        seed = (seed ^ (seed >>> 33)) * (-49064778989728563L);
        seed = (seed ^ (seed >>> 33)) * (-4265267296055464877L);
        seed = seed ^ (seed >>> 33);
        // The counter keeps two instances created in the same nanosecond apart.
        setSeed(seed); // Sanitize seed in setSeed(long)
    }

    @Override
    protected final int next(int bits)
    {
        // Inherited methods such as nextGaussian draw from the low bits of nextLong through this.
        return (int) (nextLong() & ((1l << (bits)) - 1));
    }

    // Generates a randomized long
    @Override
    public final long nextLong()
    {
        // Each xor-shift step is invertible, so a nonzero state never becomes zero.
        long nextseed = seed ^ (seed << 23);
        nextseed = nextseed ^ (nextseed >>> 52);
        nextseed = nextseed ^ (nextseed >>> 17);
        // Update randomly generated seed
        seed = nextseed;
        // Return the scrambled seed
        return nextseed * (2685821657736338717l);
    }

    // Generate a randomized integer
    @Override
    public final int nextInt()
    {
        return (int) nextLong();
    }

    // Generate a randomized integer under the bound
    @Override
    public final int nextInt(int bound)
    {
        if (bound <= 0)
            throw new IllegalArgumentException();
        // The unsigned shift clears the sign bit, so the result is 0 to bound-1.
        return (int) ((nextLong() >>> 1) % bound);
    }

    // Generate a randomized double
    @Override
    public final double nextDouble()
    {
        // 53 random bits times 2^-53 gives a value in [0, 1); it never reaches 1.0.
        return (nextLong() & ((1L << 53) - 1)) * 0x1.0p-53;
    }

    // Generate a randomized float
    @Override
    public final float nextFloat()
    {
        // 24 bits times 2^-24 gives a value in [0, 1).
        return (float) ((nextLong() & ((1l << 24) - 1)) * 0x1.0p-24);
    }

    // Generate a randomized boolean
    @Override
    public final boolean nextBoolean()
    {
        return (nextLong() & 1) == 0 ? false : true;
    }

    // Generate a randomized byte array, filled from the end
    @Override
    public final void nextBytes(byte[] arr)
    {
        // With length 10, the first long fills arr[9] down to arr[2], low byte first, and a second
        // long fills arr[1] and arr[0]. An empty array draws nothing.
        int remaining = arr.length;
        while(remaining != 0)
        {
            // Cache a long
            int count = Math.min(remaining, 8);
            long val = nextLong();
            while(count-- != 0)
            {
                arr[--remaining] = (byte) val;
                val >>= 8;
            }
        }
    }

    // Set a manual seed for the RNG
    // Note: a zero seed is replaced by -1
    @Override
    public final void setSeed(long s)
    {
        // Zero is a fixed point of xorshift. One output is discarded after seeding.
        seed = (s == 0) ? -1 : s;
        nextLong();
    }
}

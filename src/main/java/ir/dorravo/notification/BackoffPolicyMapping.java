package ir.dorravo.notification;

import androidx.work.BackoffPolicy;

// Ordinal lookup table used by switches over BackoffPolicy.
public final class BackoffPolicyMapping {
    public static final int[] CASE_BY_ORDINAL = new int[BackoffPolicy.values().length];

    static {
        // Other BackoffPolicy constants keep the array default 0, which matches neither case value
        // 1 nor 2.
        CASE_BY_ORDINAL[BackoffPolicy.EXPONENTIAL.ordinal()] = 1;
        CASE_BY_ORDINAL[BackoffPolicy.LINEAR.ordinal()] = 2;
    }
}

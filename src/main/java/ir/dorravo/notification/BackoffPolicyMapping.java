package ir.dorravo.notification;

import androidx.work.BackoffPolicy;

// Ordinal lookup table used by switches over BackoffPolicy.
public final class BackoffPolicyMapping {
    public static final int[] $SwitchMap$androidx$work$BackoffPolicy = new int[BackoffPolicy.values().length];

    static {
        // Other BackoffPolicy constants keep the array default 0, which matches neither case value
        // 1 nor 2.
        $SwitchMap$androidx$work$BackoffPolicy[BackoffPolicy.EXPONENTIAL.ordinal()] = 1;
        $SwitchMap$androidx$work$BackoffPolicy[BackoffPolicy.LINEAR.ordinal()] = 2;
    }
}

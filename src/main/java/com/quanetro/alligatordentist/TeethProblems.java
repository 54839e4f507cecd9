package com.quanetro.alligatordentist;

public enum TeethProblems {
    /**
     * Ordinary problems an item can fix on a tooth.
     */
    CRUMB, ROCKS, DIRTY, HOLE, NEED_POLISHING,
    /**
     * Not a real problem an indicator if teeth is being cleaned
     */
    POLISH
}

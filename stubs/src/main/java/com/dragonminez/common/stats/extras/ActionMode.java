// Stand-in for the host mod's ActionMode: what a charge is for.
package com.dragonminez.common.stats.extras;

public enum ActionMode { FORM, STACK, KI_BLAST }

// Stand-in for Mojang's PoseStack: the stack of scales pushed and popped around drawing (x scale kept).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /**
     * Holds only an x scale and drops y and z, unlike Mojang's PoseStack, which keeps full pose
     * and normal matrices.
     */
    private final Deque<Float> scales = new ArrayDeque<>();

    public PoseStack() { scales.push(1f); }

    /** pushPose */
    public void m_85836_() { scales.push(scales.peek()); }

    /** scale */
    public void m_85841_(float x, float y, float z) { scales.push(scales.pop() * x); }

    /** popPose */
    public void m_85849_() { scales.pop(); }

    public float scale() { return scales.peek(); }
}

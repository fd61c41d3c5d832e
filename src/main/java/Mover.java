public abstract class Mover extends Subscriber
{
    public static int positionFraction;
    public static short offsetY;
    public static int slopeY;
    public static short leftEdge;
    public static int pathTimer;
    public static short screenY;
    public static short screenX;
    public static short offsetX;
    public static short[] movementPath = new short[8];
    public static short topEdge;
    public static int lastTargetY;
    public static short offsetSpanX;
    public static int lastTargetX;
    public static int gravityScale;
    public static short localX;
    public static short localY;
    public static short targetSpanY;
    public static short targetRight;
    public static short targetBottom;
    public static int targetX;
    public static int chargeTimer;
    public static int targetY;
    public static int speedFraction;
    
    public abstract boolean isReady();
    
    public void tick() {
        this.unregister();
    }
    
    public static int getMaxSpeed()
    {
        return 625;
    }
    
    // Projects (n5, n6) onto the line through (n, n2) and (n3, n4).
    public static int projectPoint(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        final long n7 = n3 - n;
        final long n8 = n4 - n2;
        final long n9 = (n5 - n) * n7 + (n6 - n2) * n8;
        final long n10 = n7 * n7 + n8 * n8;
        final long gcd = Utils.gcd(n9, n10);
        final long n11 = n9 / gcd;
        final long n12 = n10 / gcd;
        return ShortPair.pack((short)(int)(n11 * n7 / n12 + n), (short)(int)(n11 * n8 / n12 + n2));
    }
    
    public static boolean isAligned(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        if (Utils.sameSign(-(n7 - n), -(n6 - n4)) && Utils.sameSign(-(n8 - n2), n5 - n3)) {
            return true;
        }
        return false;
    }
    
    public static void setTarget(final short offsetSpanX, final short offsetY, final short offsetX, final short targetSpanY) {
        Mover.offsetSpanX = offsetSpanX;
        Mover.offsetY = offsetY;
        Mover.offsetX = offsetX;
        Mover.targetSpanY = targetSpanY;
    }
    
    public static void setOrigin(final int gravityScale, final int slopeY) {
        Mover.gravityScale = gravityScale;
        Mover.slopeY = slopeY;
    }
    
    public final boolean checkActive() {
        return this.isReady();
    }
    
    public final boolean checkDone() {
        return this.isRegistered();
    }
    
    public static short getScreenX() {
        return (short)Mover.targetX;
    }
    
    public static short getScreenY() {
        return (short)Mover.targetY;
    }
    
    public static short getLeftEdge() {
        return (short)(Mover.leftEdge + 88);
    }
    
    public static short getTopEdge() {
        return (short)(Mover.topEdge + 96);
    }
    
    public final void reset(final short n, final short n2, final short n3, final short n4, final short n5, final short n6, final short n7, final short n8, final short n9, final short n10, final short n11, final short n12, final int n13, final int n14) {
        setTarget(n, n2, n3, n4);
        final short[] path = Mover.movementPath;
        path[0] = n5;
        path[1] = n6;
        path[2] = n7;
        path[3] = n8;
        path[4] = n9;
        path[5] = n10;
        path[6] = n11;
        path[7] = n12;
        Mover.positionFraction = 0;
        Mover.chargeTimer = 0;
        Mover.speedFraction = 0;
        Mover.pathTimer = 0;
        Mover.leftEdge = (short)(n13 - 88);
        Mover.topEdge = (short)(n14 - 96);
        Mover.targetRight = 176;
        Mover.targetBottom = 192;
        setOrigin(50, 50);
        Mover.lastTargetX = Mover.targetX = getLeftEdge();
        Mover.lastTargetY = Mover.targetY = getTopEdge();
        this.onMoved();
    }
    
    public final void setPosition(final short leftEdge, final short topEdge, final short targetRight, final short targetBottom) {
        Mover.leftEdge = leftEdge;
        Mover.topEdge = topEdge;
        Mover.targetRight = targetRight;
        Mover.targetBottom = targetBottom;
        restoreState();
    }
    
    public final void steer(final short n, final short n2, final short n3, final short n4) {
        final int segment = computeSegment(Mover.screenX, Mover.localY, n, n3, Mover.offsetX);
        final int segment2 = computeSegment(Mover.localX, Mover.screenY, n2, n4, Mover.targetSpanY);
        Mover.screenX = ShortPair.first(segment);
        Mover.localX = ShortPair.first(segment2);
        Mover.localY = ShortPair.second(segment);
        Mover.screenY = ShortPair.second(segment2);
    }
    
    public final void clampPosition() {
        if (Mover.localY < Mover.offsetX) {
            Mover.leftEdge = Mover.screenX;
            Mover.targetRight = Mover.localY;
        }
        if (Mover.screenY < Mover.targetSpanY) {
            Mover.topEdge = Mover.localX;
            Mover.targetBottom = Mover.screenY;
        }
        restoreState();
    }
    
    public static void saveCurrent() {
        Mover.leftEdge = Mover.screenX;
        Mover.topEdge = Mover.localX;
        Mover.targetRight = Mover.localY;
        Mover.targetBottom = Mover.screenY;
    }
    
    public static void restoreState() {
        Mover.screenX = Mover.leftEdge;
        Mover.localX = Mover.topEdge;
        Mover.localY = Mover.targetRight;
        Mover.screenY = Mover.targetBottom;
    }
    
    public final void update(final boolean b) {
        saveCurrent();
        applyGravity();
        this.advanceSmooth();
        this.chase(b);
    }
    
    // Spans both ranges, capped at the given length; returns start and length packed.
    public static int computeSegment(final short n, final short n2, final short n3, final short n4, final int n5) {
        int b = MathUtil.min(n, n3);
        int d = MathUtil.max(n + n2, n3 + n4);
        if (d - b > n5) {
            if (b == n) {
                d = b + n5;
            }
            else {
                b = d - n5;
            }
        }
        return ShortPair.pack((short)b, (short)(d - b));
    }
    
    public final void advanceSmooth() {
        final int path = this.findPath(Mover.leftEdge, Mover.topEdge);
        Mover.leftEdge = ShortPair.first(path);
        Mover.topEdge = ShortPair.second(path);
    }
    
    public final void tickOnce() {
        this.tick();
    }
    
    public final int findPath(short a, short b) {
        short a2 = getWaypointX(3);
        short b2 = getWaypointY(3);
        for (int i = 0; i < 4; ++i) {
            final short waypointX = getWaypointX(i);
            final short waypointY = getWaypointY(i);
            final int projectPoint = projectPoint(a2, b2, waypointX, waypointY, a, b);
            final short a3 = ShortPair.first(projectPoint);
            final short b3 = ShortPair.second(projectPoint);
            if (!isAligned(a, b, a2, b2, waypointX, waypointY, a3, b3)) {
                a = a3;
                b = b3;
            }
            a2 = waypointX;
            b2 = waypointY;
        }
        return ShortPair.pack(a, b);
    }
    
    public static void applyGravity() {
        Mover.leftEdge = (short)(Mover.leftEdge - Mover.offsetSpanX - (Mover.offsetX - Mover.targetRight) * Mover.gravityScale / 100);
        Mover.topEdge = (short)(Mover.topEdge - Mover.offsetY - Mover.slopeY * (Mover.targetSpanY - Mover.targetBottom) / 100);
        Mover.targetRight = 176;
        Mover.targetBottom = 192;
    }
    
    public final void chase(final boolean b) {
        final short leftEdge = getLeftEdge();
        final short topEdge = getTopEdge();
        final int targetX = Mover.targetX;
        final int targetY = Mover.targetY;
        final int n = leftEdge - targetX;
        final int n2 = topEdge - targetY;
        if (MathUtil.abs(n) < 3 && MathUtil.abs(n2) < 3) {
            return;
        }
        if (this.checkActive() && b) {
            Mover.lastTargetX = targetX;
            Mover.lastTargetY = targetY;
            final int clampValue = Utils.clampValue(n * n + n2 * n2);
            int a = 0;
            int n3;
            if (clampValue > getMaxSpeed()) {
                n3 = getMaxSpeed();
                a = clampValue - getMaxSpeed();
            }
            else {
                n3 = clampValue;
            }
            Mover.chargeTimer = Mover.positionFraction = a * 80 / 50;
            Mover.pathTimer = Mover.speedFraction = Utils.clampValue(n3) * 80;
            this.register();
            return;
        }
        Mover.targetX = leftEdge;
        Mover.targetY = topEdge;
        this.onMoved();
    }
    
    public static short getWaypointX(final int n) {
        return Mover.movementPath[n * 2];
    }
    
    public static short getWaypointY(final int n) {
        return Mover.movementPath[n * 2 + 1];
    }
    
    public final void onMessage(final int n, final int n2) {
        final short leftEdge = getLeftEdge();
        final short topEdge = getTopEdge();
        final int targetX = Mover.targetX;
        final int targetY = Mover.targetY;
        final int positionFraction = Mover.positionFraction;
        final int speedFraction = Mover.speedFraction;
        int chargeTimer = Mover.chargeTimer - n2;
        int pathTimer = Mover.pathTimer;
        if (chargeTimer < 0) {
            pathTimer += chargeTimer;
            chargeTimer = 0;
        }
        Mover.chargeTimer = chargeTimer;
        Mover.pathTimer = pathTimer;
        final boolean finished = pathTimer <= 0;
        int newX;
        int newY;
        if (finished) {
            this.unregister();
            newX = leftEdge;
            Mover.targetX = leftEdge;
            Mover.lastTargetX = leftEdge;
            newY = topEdge;
            Mover.targetY = topEdge;
            Mover.lastTargetY = topEdge;
        }
        else {
            int stepX = 0;
            int stepY = 0;
            final int travelled = (positionFraction - chargeTimer) * 50 / 80;
            final int dx = leftEdge - Mover.lastTargetX;
            final int dy = topEdge - Mover.lastTargetY;
            final int distance = Utils.clampValue(dx * dx + dy * dy);
            if (distance > 0) {
                stepX = dx * travelled / distance;
                stepY = dy * travelled / distance;
            }
            final int startX = Mover.lastTargetX + stepX;
            final int startY = Mover.lastTargetY + stepY;
            // Fixed-point easing towards the edge position.
            final int remaining = FixedMath.fromRaw(pathTimer << 16);
            final int ratio = FixedMath.divScaled(FixedMath.fromRaw(speedFraction << 16), 16, remaining);
            final int factor = FixedMath.mulShift(ratio, 16, ratio);
            final int shiftX = FixedMath.shiftRight(16, FixedMath.mulShift(factor, 16, FixedMath.fromRaw(leftEdge - startX << 16)));
            final int shiftY = FixedMath.shiftRight(16, FixedMath.mulShift(factor, 16, FixedMath.fromRaw(topEdge - startY << 16)));
            Mover.targetX = newX = leftEdge - shiftX;
            Mover.targetY = newY = topEdge - shiftY;
        }
        if (targetX != newX || targetY != newY || finished) {
            this.onMoved();
        }
    }
    
    public void onMoved() {
    }
}

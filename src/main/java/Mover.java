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
    
    // Projects (px, py) onto the line through (x0, y0) and (x1, y1).
    public static int projectPoint(final int x0, final int y0, final int x1, final int y1, final int px, final int py) {
        final long dx = x1 - x0;
        final long dy = y1 - y0;
        final long dot = (px - x0) * dx + (py - y0) * dy;
        final long lengthSquared = dx * dx + dy * dy;
        final long gcd = Utils.gcd(dot, lengthSquared);
        final long dotReduced = dot / gcd;
        final long lengthReduced = lengthSquared / gcd;
        return ShortPair.pack((short)(int)(dotReduced * dx / lengthReduced + x0), (short)(int)(dotReduced * dy / lengthReduced + y0));
    }
    
    public static boolean isAligned(final int px, final int py, final int x0, final int y0, final int x1, final int y1, final int projectedX, final int projectedY) {
        if (Utils.sameSign(-(projectedX - px), -(y1 - y0)) && Utils.sameSign(-(projectedY - py), x1 - x0)) {
            return true;
        }
        return false;
    }
    
    public static void setTarget(final short viewX, final short viewY, final short viewWidth, final short viewHeight) {
        Mover.offsetSpanX = viewX;
        Mover.offsetY = viewY;
        Mover.offsetX = viewWidth;
        Mover.targetSpanY = viewHeight;
    }
    
    public static void setOrigin(final int anchorX, final int anchorY) {
        Mover.gravityScale = anchorX;
        Mover.slopeY = anchorY;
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
    
    public final void reset(final short viewX, final short viewY, final short viewWidth, final short viewHeight, final short x0, final short y0, final short x1, final short y1, final short x2, final short y2, final short x3, final short y3, final int centerX, final int centerY) {
        setTarget(viewX, viewY, viewWidth, viewHeight);
        final short[] path = Mover.movementPath;
        path[0] = x0;
        path[1] = y0;
        path[2] = x1;
        path[3] = y1;
        path[4] = x2;
        path[5] = y2;
        path[6] = x3;
        path[7] = y3;
        Mover.positionFraction = 0;
        Mover.chargeTimer = 0;
        Mover.speedFraction = 0;
        Mover.pathTimer = 0;
        Mover.leftEdge = (short)(centerX - 88);
        Mover.topEdge = (short)(centerY - 96);
        Mover.targetRight = 176;
        Mover.targetBottom = 192;
        setOrigin(50, 50);
        Mover.lastTargetX = Mover.targetX = getLeftEdge();
        Mover.lastTargetY = Mover.targetY = getTopEdge();
        this.onMoved();
    }
    
    public final void setPosition(final short left, final short top, final short width, final short height) {
        Mover.leftEdge = left;
        Mover.topEdge = top;
        Mover.targetRight = width;
        Mover.targetBottom = height;
        restoreState();
    }
    
    public final void steer(final short x, final short y, final short width, final short height) {
        final int horizontal = computeSegment(Mover.screenX, Mover.localY, x, width, Mover.offsetX);
        final int vertical = computeSegment(Mover.localX, Mover.screenY, y, height, Mover.targetSpanY);
        Mover.screenX = ShortPair.first(horizontal);
        Mover.localX = ShortPair.first(vertical);
        Mover.localY = ShortPair.second(horizontal);
        Mover.screenY = ShortPair.second(vertical);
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
    
    public final void update(final boolean glide) {
        saveCurrent();
        applyGravity();
        this.advanceSmooth();
        this.chase(glide);
    }
    
    // Spans both ranges, capped at the given length; returns start and length packed.
    public static int computeSegment(final short start, final short length, final short otherStart, final short otherLength, final int maxLength) {
        int low = MathUtil.min(start, otherStart);
        int high = MathUtil.max(start + length, otherStart + otherLength);
        if (high - low > maxLength) {
            if (low == start) {
                high = low + maxLength;
            }
            else {
                low = high - maxLength;
            }
        }
        return ShortPair.pack((short)low, (short)(high - low));
    }
    
    public final void advanceSmooth() {
        final int path = this.findPath(Mover.leftEdge, Mover.topEdge);
        Mover.leftEdge = ShortPair.first(path);
        Mover.topEdge = ShortPair.second(path);
    }
    
    public final void tickOnce() {
        this.tick();
    }
    
    public final int findPath(short x, short y) {
        short previousX = getWaypointX(3);
        short previousY = getWaypointY(3);
        for (int i = 0; i < 4; ++i) {
            final short waypointX = getWaypointX(i);
            final short waypointY = getWaypointY(i);
            final int projected = projectPoint(previousX, previousY, waypointX, waypointY, x, y);
            final short projectedX = ShortPair.first(projected);
            final short projectedY = ShortPair.second(projected);
            if (!isAligned(x, y, previousX, previousY, waypointX, waypointY, projectedX, projectedY)) {
                x = projectedX;
                y = projectedY;
            }
            previousX = waypointX;
            previousY = waypointY;
        }
        return ShortPair.pack(x, y);
    }
    
    public static void applyGravity() {
        Mover.leftEdge = (short)(Mover.leftEdge - Mover.offsetSpanX - (Mover.offsetX - Mover.targetRight) * Mover.gravityScale / 100);
        Mover.topEdge = (short)(Mover.topEdge - Mover.offsetY - Mover.slopeY * (Mover.targetSpanY - Mover.targetBottom) / 100);
        Mover.targetRight = 176;
        Mover.targetBottom = 192;
    }
    
    public final void chase(final boolean glide) {
        final short wantedX = getLeftEdge();
        final short wantedY = getTopEdge();
        final int currentX = Mover.targetX;
        final int currentY = Mover.targetY;
        final int dx = wantedX - currentX;
        final int dy = wantedY - currentY;
        if (MathUtil.abs(dx) < 3 && MathUtil.abs(dy) < 3) {
            return;
        }
        if (this.checkActive() && glide) {
            Mover.lastTargetX = currentX;
            Mover.lastTargetY = currentY;
            final int distance = Utils.clampValue(dx * dx + dy * dy);
            int linearDistance = 0;
            int easeDistance;
            if (distance > getMaxSpeed()) {
                easeDistance = getMaxSpeed();
                linearDistance = distance - getMaxSpeed();
            }
            else {
                easeDistance = distance;
            }
            Mover.chargeTimer = Mover.positionFraction = linearDistance * 80 / 50;
            Mover.pathTimer = Mover.speedFraction = Utils.clampValue(easeDistance) * 80;
            this.register();
            return;
        }
        Mover.targetX = wantedX;
        Mover.targetY = wantedY;
        this.onMoved();
    }
    
    public static short getWaypointX(final int corner) {
        return Mover.movementPath[corner * 2];
    }
    
    public static short getWaypointY(final int corner) {
        return Mover.movementPath[corner * 2 + 1];
    }
    
    public final void onMessage(final int time, final int elapsed) {
        final short wantedX = getLeftEdge();
        final short wantedY = getTopEdge();
        final int currentX = Mover.targetX;
        final int currentY = Mover.targetY;
        final int linearTime = Mover.positionFraction;
        final int easeTime = Mover.speedFraction;
        int linearTimeLeft = Mover.chargeTimer - elapsed;
        int easeTimeLeft = Mover.pathTimer;
        if (linearTimeLeft < 0) {
            easeTimeLeft += linearTimeLeft;
            linearTimeLeft = 0;
        }
        Mover.chargeTimer = linearTimeLeft;
        Mover.pathTimer = easeTimeLeft;
        final boolean finished = easeTimeLeft <= 0;
        int newX;
        int newY;
        if (finished) {
            this.unregister();
            newX = wantedX;
            Mover.targetX = wantedX;
            Mover.lastTargetX = wantedX;
            newY = wantedY;
            Mover.targetY = wantedY;
            Mover.lastTargetY = wantedY;
        }
        else {
            int stepX = 0;
            int stepY = 0;
            final int travelled = (linearTime - linearTimeLeft) * 50 / 80;
            final int dx = wantedX - Mover.lastTargetX;
            final int dy = wantedY - Mover.lastTargetY;
            final int distance = Utils.clampValue(dx * dx + dy * dy);
            if (distance > 0) {
                stepX = dx * travelled / distance;
                stepY = dy * travelled / distance;
            }
            final int startX = Mover.lastTargetX + stepX;
            final int startY = Mover.lastTargetY + stepY;
            // Fixed-point easing towards the edge position.
            final int remaining = FixedMath.fromRaw(easeTimeLeft << 16);
            final int ratio = FixedMath.divScaled(FixedMath.fromRaw(easeTime << 16), 16, remaining);
            final int factor = FixedMath.mulShift(ratio, 16, ratio);
            final int shiftX = FixedMath.shiftRight(16, FixedMath.mulShift(factor, 16, FixedMath.fromRaw(wantedX - startX << 16)));
            final int shiftY = FixedMath.shiftRight(16, FixedMath.mulShift(factor, 16, FixedMath.fromRaw(wantedY - startY << 16)));
            Mover.targetX = newX = wantedX - shiftX;
            Mover.targetY = newY = wantedY - shiftY;
        }
        if (currentX != newX || currentY != newY || finished) {
            this.onMoved();
        }
    }
    
    public void onMoved() {
    }
}

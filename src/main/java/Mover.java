/**
 * Camera controller whose whole state is static and shared by every instance: a view rectangle, a
 * four-corner boundary, a target rectangle, a working span and the camera centre. reset seeds all
 * of it, and steer and clampPosition grow or adopt the span. update turns the span into a 176x192
 * target placed by the anchor percentages, clamps it into the boundary and hands it to chase.
 * chase either snaps the camera or registers the instance so that onMessage glides it over a timed
 * linear phase and an eased phase, unregistering when the glide ends; onMoved is the hook called
 * after camera changes.
 */
public abstract class Mover extends Subscriber
{
    public static int linearTime;
    public static short viewY;
    public static int anchorY;
    public static short targetLeft;
    public static int easeTimeLeft;
    public static short spanHeight;
    public static short spanX;
    public static short viewWidth;
    /**
     * Four corners stored as x,y pairs. clampToBoundary walks them in order as a closed ring, so
     * the corner order decides which side of each edge counts as inside.
     */
    public static short[] boundary = new short[8];
    public static short targetTop;
    public static int glideStartY;
    public static short viewX;
    public static int glideStartX;
    public static int anchorX;
    public static short spanY;
    public static short spanWidth;
    public static short viewHeight;
    public static short targetWidth;
    public static short targetHeight;
    public static int cameraX;
    public static int linearTimeLeft;
    public static int cameraY;
    public static int easeTime;
    
    /**
     * Gates gliding in chase through checkActive; when it returns false the camera snaps to the
     * target instead.
     */
    public abstract boolean isReady();
    
    public void tick() {
        // Stopping message delivery ends any glide and also makes isMoving report false.
        this.unregister();
    }
    
    /**
     * Length of the eased final phase of a glide; any distance beyond it is covered first in the
     * linear phase.
     */
    public static int getEaseDistance()
    {
        return 625;
    }
    
    // Projects (px, py) onto the line through (x0, y0) and (x1, y1).
    public static int projectPoint(final int x0, final int y0, final int x1, final int y1, final int px, final int py) {
        final long dx = x1 - x0;
        final long dy = y1 - y0;
        final long dot = (px - x0) * dx + (py - y0) * dy;
        final long lengthSquared = dx * dx + dy * dy;
        // Dividing dot and the squared length by their gcd keeps the later dot * dx product
        // smaller without changing the ratio. Example: segment (0,0)-(10,0) and point (4,7) give
        // dot 40, length 100 and gcd 20, so the point is 2/5 of (10,0), which is (4,0).
        final long gcd = Utils.gcd(dot, lengthSquared);
        final long dotReduced = dot / gcd;
        final long lengthReduced = lengthSquared / gcd;
        return ShortPair.pack((short)(int)(dotReduced * dx / lengthReduced + x0), (short)(int)(dotReduced * dy / lengthReduced + y0));
    }
    
    /**
     * Tests which side of the edge (x0,y0)-(x1,y1) the point (px, py) lies on. It compares, axis
     * by axis, the signs of the offset from the projected point to (px, py) with the edge normal
     * (-(y1-y0), x1-x0).
     */
    public static boolean isAligned(final int px, final int py, final int x0, final int y0, final int x1, final int y1, final int projectedX, final int projectedY) {
        if (Utils.sameSign(-(projectedX - px), -(y1 - y0)) && Utils.sameSign(-(projectedY - py), x1 - x0)) {
            return true;
        }
        return false;
    }
    
    public static void setView(final short viewX, final short viewY, final short viewWidth, final short viewHeight) {
        Mover.viewX = viewX;
        Mover.viewY = viewY;
        Mover.viewWidth = viewWidth;
        Mover.viewHeight = viewHeight;
    }
    
    public static void setAnchor(final int anchorX, final int anchorY) {
        Mover.anchorX = anchorX;
        Mover.anchorY = anchorY;
    }
    
    public final boolean checkActive() {
        return this.isReady();
    }
    
    public final boolean isMoving() {
        return this.isRegistered();
    }
    
    public static short getScreenX() {
        return (short)Mover.cameraX;
    }
    
    public static short getScreenY() {
        return (short)Mover.cameraY;
    }
    
    public static short getTargetCenterX() {
        // 88 and 96 are half of the 176x192 target size that reset and anchorInView set.
        return (short)(Mover.targetLeft + 88);
    }
    
    public static short getTargetCenterY() {
        return (short)(Mover.targetTop + 96);
    }
    
    /**
     * Reinitialises every piece of shared state and zeroes all glide timers. The target becomes a
     * 176x192 rectangle centred on (centerX, centerY); for example, centre (100, 100) gives a left
     * of 12 and a top of 4. The camera and the glide start both begin on that centre, and onMoved
     * is then called.
     */
    public final void reset(final short viewX, final short viewY, final short viewWidth, final short viewHeight, final short x0, final short y0, final short x1, final short y1, final short x2, final short y2, final short x3, final short y3, final int centerX, final int centerY) {
        setView(viewX, viewY, viewWidth, viewHeight);
        final short[] corners = Mover.boundary;
        corners[0] = x0;
        corners[1] = y0;
        corners[2] = x1;
        corners[3] = y1;
        corners[4] = x2;
        corners[5] = y2;
        corners[6] = x3;
        corners[7] = y3;
        Mover.linearTime = 0;
        Mover.linearTimeLeft = 0;
        Mover.easeTime = 0;
        Mover.easeTimeLeft = 0;
        Mover.targetLeft = (short)(centerX - 88);
        Mover.targetTop = (short)(centerY - 96);
        Mover.targetWidth = 176;
        Mover.targetHeight = 192;
        setAnchor(50, 50);
        Mover.glideStartX = Mover.cameraX = getTargetCenterX();
        Mover.glideStartY = Mover.cameraY = getTargetCenterY();
        this.onMoved();
    }
    
    public final void setPosition(final short left, final short top, final short width, final short height) {
        Mover.targetLeft = left;
        Mover.targetTop = top;
        Mover.targetWidth = width;
        Mover.targetHeight = height;
        // Copying the target back into the span makes the new rectangle the base that later steer
        // calls grow.
        restoreState();
    }
    
    /**
     * Grows the span on each axis so it also covers the given rectangle, with each axis capped at
     * the view size by computeSegment.
     */
    public final void steer(final short x, final short y, final short width, final short height) {
        final int horizontal = computeSegment(Mover.spanX, Mover.spanWidth, x, width, Mover.viewWidth);
        final int vertical = computeSegment(Mover.spanY, Mover.spanHeight, y, height, Mover.viewHeight);
        Mover.spanX = ShortPair.first(horizontal);
        Mover.spanY = ShortPair.first(vertical);
        Mover.spanWidth = ShortPair.second(horizontal);
        Mover.spanHeight = ShortPair.second(vertical);
    }
    
    public final void clampPosition() {
        // On an axis where the span fits inside the view, the target adopts the span; otherwise
        // the target keeps its old value on that axis. The span is then reset to the target.
        if (Mover.spanWidth < Mover.viewWidth) {
            Mover.targetLeft = Mover.spanX;
            Mover.targetWidth = Mover.spanWidth;
        }
        if (Mover.spanHeight < Mover.viewHeight) {
            Mover.targetTop = Mover.spanY;
            Mover.targetHeight = Mover.spanHeight;
        }
        restoreState();
    }
    
    public static void saveCurrent() {
        Mover.targetLeft = Mover.spanX;
        Mover.targetTop = Mover.spanY;
        Mover.targetWidth = Mover.spanWidth;
        Mover.targetHeight = Mover.spanHeight;
    }
    
    public static void restoreState() {
        Mover.spanX = Mover.targetLeft;
        Mover.spanY = Mover.targetTop;
        Mover.spanWidth = Mover.targetWidth;
        Mover.spanHeight = Mover.targetHeight;
    }
    
    public final void update(final boolean glide) {
        // The order matters here. saveCurrent copies the span into the target, anchorInView
        // converts it to a 176x192 camera rectangle, and keepInBoundary clamps its top-left
        // corner. Only then does chase compare the resulting centre with the camera.
        saveCurrent();
        anchorInView();
        this.keepInBoundary();
        this.chase(glide);
    }
    
    // Spans both ranges, capped at the given length; returns start and length packed.
    public static int computeSegment(final short start, final short length, final short otherStart, final short otherLength, final int maxLength) {
        int low = MathUtil.min(start, otherStart);
        int high = MathUtil.max(start + length, otherStart + otherLength);
        if (high - low > maxLength) {
            // When the union is longer than maxLength, the first range's start is kept if that
            // range starts lowest; otherwise the far end is kept. Example: start 10 length 20,
            // other 50 length 10, max 30 gives low 10 and high 60, trimmed to start 10 length 30.
            // With the ranges swapped the result is start 30 length 30.
            if (low == start) {
                high = low + maxLength;
            }
            else {
                low = high - maxLength;
            }
        }
        return ShortPair.pack((short)low, (short)(high - low));
    }
    
    public final void keepInBoundary() {
        // Only the top-left corner is clamped to the boundary; width and height are left
        // unchanged.
        final int clamped = this.clampToBoundary(Mover.targetLeft, Mover.targetTop);
        Mover.targetLeft = ShortPair.first(clamped);
        Mover.targetTop = ShortPair.second(clamped);
    }
    
    public final void tickOnce() {
        this.tick();
    }
    
    public final int clampToBoundary(short x, short y) {
        // Starting from corner 3 makes the first edge run from corner 3 to corner 0, which closes
        // the ring. Each edge whose side test fails moves the point onto that edge's line, and
        // later edges test the moved point.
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
    
    public static void anchorInView() {
        // Turns the span into a camera rectangle: left = span left - viewX - (viewWidth -
        // spanWidth) * anchorX / 100, and the same applies vertically. Example: span left 200 with
        // width 100, viewX 0, viewWidth 176 and anchor 50 gives 200 - 38 = 162, which centres the
        // span. The size is then reset to 176x192.
        Mover.targetLeft = (short)(Mover.targetLeft - Mover.viewX - (Mover.viewWidth - Mover.targetWidth) * Mover.anchorX / 100);
        Mover.targetTop = (short)(Mover.targetTop - Mover.viewY - Mover.anchorY * (Mover.viewHeight - Mover.targetHeight) / 100);
        Mover.targetWidth = 176;
        Mover.targetHeight = 192;
    }
    
    public final void chase(final boolean glide) {
        final short wantedX = getTargetCenterX();
        final short wantedY = getTargetCenterY();
        final int currentX = Mover.cameraX;
        final int currentY = Mover.cameraY;
        final int dx = wantedX - currentX;
        final int dy = wantedY - currentY;
        // If the offset is under 3 on both axes, the call does nothing, so any running glide and
        // the current position are left as they are.
        if (MathUtil.abs(dx) < 3 && MathUtil.abs(dy) < 3) {
            return;
        }
        // A glide needs both the glide argument and isReady; otherwise the camera jumps straight
        // to the target.
        if (this.checkActive() && glide) {
            Mover.glideStartX = currentX;
            Mover.glideStartY = currentY;
            final int distance = Utils.squareRoot(dx * dx + dy * dy);
            int linearDistance = 0;
            int easeDistance;
            // The last 625 units are eased and any extra distance is covered linearly first.
            // linearTime is the linear distance * 80 / 50, and easeTime is
            // squareRoot(easeDistance) * 80. Example: distance 725 gives a linear distance of 100,
            // so linearTime is 160, and easeTime is squareRoot(625) * 80.
            if (distance > getEaseDistance()) {
                easeDistance = getEaseDistance();
                linearDistance = distance - getEaseDistance();
            }
            else {
                easeDistance = distance;
            }
            Mover.linearTimeLeft = Mover.linearTime = linearDistance * 80 / 50;
            Mover.easeTimeLeft = Mover.easeTime = Utils.squareRoot(easeDistance) * 80;
            // Registering starts the onMessage callbacks, which advance the glide until it
            // unregisters.
            this.register();
            return;
        }
        Mover.cameraX = wantedX;
        Mover.cameraY = wantedY;
        this.onMoved();
    }
    
    public static short getWaypointX(final int corner) {
        // Corner must be 0 to 3, because the array holds four x,y pairs.
        return Mover.boundary[corner * 2];
    }
    
    public static short getWaypointY(final int corner) {
        return Mover.boundary[corner * 2 + 1];
    }
    
    /**
     * Advances a glide by elapsed time units. The linear time budget is spent first, and any
     * overrun is taken from the ease budget. Once the ease budget reaches 0 or below, the glide
     * ends and the camera and glide start snap to the target.
     */
    public final void onMessage(final int time, final int elapsed) {
        final short wantedX = getTargetCenterX();
        final short wantedY = getTargetCenterY();
        final int currentX = Mover.cameraX;
        final int currentY = Mover.cameraY;
        final int linearTime = Mover.linearTime;
        final int easeTime = Mover.easeTime;
        int linearTimeLeft = Mover.linearTimeLeft - elapsed;
        int easeTimeLeft = Mover.easeTimeLeft;
        if (linearTimeLeft < 0) {
            // Example: linearTimeLeft 10 with elapsed 30 leaves a linear time of 0 and takes 20
            // from the ease time.
            easeTimeLeft += linearTimeLeft;
            linearTimeLeft = 0;
        }
        Mover.linearTimeLeft = linearTimeLeft;
        Mover.easeTimeLeft = easeTimeLeft;
        final boolean finished = easeTimeLeft <= 0;
        int newX;
        int newY;
        if (finished) {
            this.unregister();
            newX = wantedX;
            Mover.cameraX = wantedX;
            Mover.glideStartX = wantedX;
            newY = wantedY;
            Mover.cameraY = wantedY;
            Mover.glideStartY = wantedY;
        }
        else {
            int stepX = 0;
            int stepY = 0;
            // Converts the spent linear time back to distance (50 per 80) and moves that far from
            // the glide start along the straight line to the target. A zero distance leaves the
            // start point where it is.
            final int travelled = (linearTime - linearTimeLeft) * 50 / 80;
            final int dx = wantedX - Mover.glideStartX;
            final int dy = wantedY - Mover.glideStartY;
            final int distance = Utils.squareRoot(dx * dx + dy * dy);
            if (distance > 0) {
                stepX = dx * travelled / distance;
                stepY = dy * travelled / distance;
            }
            final int startX = Mover.glideStartX + stepX;
            final int startY = Mover.glideStartY + stepY;
            // Fixed-point easing towards the edge position.
            final int remaining = FixedMath.fromRaw(easeTimeLeft << 16);
            final int ratio = FixedMath.divScaled(FixedMath.fromRaw(easeTime << 16), 16, remaining);
            // The remaining gap from that point to the target is multiplied by the square of a
            // fixed-point ratio of the two ease times. The result is subtracted from the target to
            // give the camera position.
            final int factor = FixedMath.mulShift(ratio, 16, ratio);
            final int shiftX = FixedMath.shiftRight(16, FixedMath.mulShift(factor, 16, FixedMath.fromRaw(wantedX - startX << 16)));
            final int shiftY = FixedMath.shiftRight(16, FixedMath.mulShift(factor, 16, FixedMath.fromRaw(wantedY - startY << 16)));
            Mover.cameraX = newX = wantedX - shiftX;
            Mover.cameraY = newY = wantedY - shiftY;
        }
        // onMoved fires only when the camera actually moved, or on the finishing tick even if it
        // did not move.
        if (currentX != newX || currentY != newY || finished) {
            this.onMoved();
        }
    }
    
    public void onMoved() {
    }
}

/**
 * Reads a single value from a SaveReader based on a type tag byte.
 */
public final class ValueReader {

    /**
     * Uses the tag to choose what to build, and each branch consumes exactly what its reading
     * method reads; callers must cast the returned Object.
     */
    public static Object readValue(SaveReader reader, byte typeTag) {
        Object result;

        switch (typeTag) {
            // Negative tags return boxed primitives read directly from the reader.
            case -4:
                // Boxing constructors create a fresh object on every call.
                result = new Short(reader.readShort());
                break;
            case -3:
                result = new Byte(reader.readByteSafe());
                break;
            case -2:
                result = new Boolean(reader.readBoolean());
                break;
            // Tags from 1 upward create an empty object and fill it through that type's own read
            // method.
            case 1:
                DrawableItem item = new DrawableItem();
                item.readFrom(reader);
                result = item;
                break;
            case 2:
                ImageResource image = new ImageResource();
                image.readFrame(reader);
                result = image;
                break;
            case 3:
                // Passes an empty byte array as the fallback argument to the optional read.
                result = ByteUtil.readOptionalBytes(reader, ByteUtil.emptyBytes());
                break;
            case 4:
                SceneNode node = new SceneNode();
                node.readFrom(reader);
                result = node;
                break;
            case 5:
                // Allocates a fresh vector before filling it, so callers never share one.
                short[] colour = ShortVec3.newShortVec();
                ShortVec3.readVec(reader, colour);
                result = colour;
                break;
            case 6:
                ShortText text = new ShortText();
                text.readFrom(reader);
                result = text;
                break;
            case 7:
                PatternWidget pattern = new PatternWidget();
                pattern.readFrom(reader);
                result = pattern;
                break;
            case 8:
                FrameSprite sprite = new FrameSprite();
                sprite.readFrom(reader);
                result = sprite;
                break;
            case 9:
                ToggleControl toggle = new ToggleControl();
                toggle.readFrom(reader);
                result = toggle;
                break;
            case 10:
                ParagraphLayout paragraph = new ParagraphLayout();
                paragraph.readFrom(reader);
                result = paragraph;
                break;
            case 11:
                AnimationFrames frames = new AnimationFrames();
                // This type and ShortDataBox fill themselves through load rather than readFrom.
                frames.load(reader);
                result = frames;
                break;
            case 12:
                // Tags 12, 15 and 24 return arrays that static helpers build directly, with no
                // wrapper object.
                result = ShortArrays.readShortArray(reader);
                break;
            case 13:
                ItemList timeline = new ItemList();
                // ItemList and BoundedGroup restore through readState.
                timeline.readState(reader);
                result = timeline;
                break;
            case 14:
                ShortDataBox track = new ShortDataBox();
                track.load(reader);
                result = track;
                break;
            case 15:
                result = SampleInterpolator.readShorts(reader);
                break;
            case 16:
                // Four-byte integers are boxed the same way as the negative tags.
                result = new Integer(reader.readInt());
                break;
            case 17:
                ItemList2 list = new ItemList2();
                list.readFrom(reader);
                result = list;
                break;
            case 18:
                ChoiceGroup group = new ChoiceGroup();
                group.readFrom(reader);
                result = group;
                break;
            case 19:
                MediaInfo media = new MediaInfo();
                media.readFrom(reader);
                result = media;
                break;
            case 20:
                ShapeRef font = new ShapeRef();
                // Tags 20 and 21 fill their objects through read.
                font.read(reader);
                result = font;
                break;
            case 21:
                GlyphMetrics glyphs = new GlyphMetrics();
                glyphs.read(reader);
                result = glyphs;
                break;
            case 22:
                ResourceReader recolored = new ResourceReader();
                // Tags 2 and 22 fill their objects through readFrame.
                recolored.readFrame(reader);
                result = recolored;
                break;
            case 23:
                BoundedGroup bounded = new BoundedGroup();
                bounded.readState(reader);
                result = bounded;
                break;
            case 24:
                result = ByteArrays.readBytes(reader);
                break;
            default:
                // Unknown tags read nothing and give null, so callers must handle a null result.
                result = null;
                break;
        }
        return result;
    }
}

/**
 * Reads a single value from a SaveReader based on a type tag byte.
 */
public final class ValueReader {

    public static Object readValue(SaveReader reader, byte typeTag) {
        Object result;

        switch (typeTag) {
            case -4:
                result = new Short(reader.readShort());
                break;
            case -3:
                result = new Byte(reader.readByteSafe());
                break;
            case -2:
                result = new Boolean(reader.isReady());
                break;
            case 1:
                DrawableItem dr = new DrawableItem();
                dr.readFrom(reader);
                result = (DrawableItem) dr;
                break;
            case 2:
                ImageResource vqColl = new ImageResource();
                vqColl.readFrame(reader);
                result = (ImageResource) vqColl;
                break;
            case 3:
                result = ByteUtil.readOptionalBytes(reader, (byte[]) ByteUtil.emptyBytes());
                break;
            case 4:
                SceneNode sp = new SceneNode();
                sp.readFrom(reader);
                result = (SceneNode) sp;
                break;
            case 5:
                short[] vec = ShortVec3.newShortVec();
                ShortVec3.readVec(reader, vec);
                result = vec;
                break;
            case 6:
                ShortText lex = new ShortText();
                lex.readFrom(reader);
                result = (ShortText) lex;
                break;
            case 7:
                PatternWidget np = new PatternWidget();
                np.readFrom(reader);
                result = (PatternWidget) np;
                break;
            case 8:
                FrameSprite cp = new FrameSprite();
                cp.readFrom(reader);
                result = (FrameSprite) cp;
                break;
            case 9:
                ToggleControl rg = new ToggleControl();
                rg.readFrom(reader);
                result = (ToggleControl) rg;
                break;
            case 10:
                ParagraphLayout tp = new ParagraphLayout();
                tp.readFrom(reader);
                result = (ParagraphLayout) tp;
                break;
            case 11:
                AnimationFrames anim = new AnimationFrames();
                anim.load(reader);
                result = (AnimationFrames) anim;
                break;
            case 12:
                result = ShortArrays.readShortArray(reader);
                break;
            case 13:
                ItemList ms = new ItemList();
                ms.readState(reader);
                result = (ItemList) ms;
                break;
            case 14:
                ShortDataBox cm = new ShortDataBox();
                cm.load(reader);
                result = (ShortDataBox) cm;
                break;
            case 15:
                result = SampleInterpolator.readShorts(reader);
                break;
            case 16:
                result = new Integer(reader.readInt());
                break;
            case 17:
                ItemList2 ml = new ItemList2();
                ml.readFrom(reader);
                result = (ItemList2) ml;
                break;
            case 18:
                ChoiceGroup mg = new ChoiceGroup();
                mg.readFrom(reader);
                result = (ChoiceGroup) mg;
                break;
            case 19:
                MediaInfo si = new MediaInfo();
                si.readFrom(reader);
                result = (MediaInfo) si;
                break;
            case 20:
                ShapeRef fi = new ShapeRef();
                fi.read(reader);
                result = (ShapeRef) fi;
                break;
            case 21:
                GlyphMetrics ba = new GlyphMetrics();
                ba.read(reader);
                result = (GlyphMetrics) ba;
                break;
            case 22:
                ResourceReader bm = new ResourceReader();
                bm.readFrame(reader);
                result = (ResourceReader) bm;
                break;
            case 23:
                BoundedGroup mw = new BoundedGroup();
                mw.readState(reader);
                result = (BoundedGroup) mw;
                break;
            case 24:
                result = ByteArrays.readBytes(reader);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}

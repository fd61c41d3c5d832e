/*
 * Compiles a text description of the game's resources into the binary pack the game reads.
 * parseFile reads s-expressions into templates, constants and chunks, expanding template calls and
 * constants in every chunk slot. build then writes each chunk's slots as tagged values, inline
 * objects or references, and joins the chunk bodies behind a header that holds the block size, the
 * total length and an offset table of GROUPS entries. parseFile must complete before build, since
 * references into dependency chunks look those chunks up by id. Images become indexed PNG pieces,
 * fonts become glyph atlases drawn with AWT, sounds become MIDI, and maps and question pages
 * become raw bytes.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Builds the game's resource pack (/gamelib.0, /gamelib.1, ...) from its readable source.
 *
 * Usage: java tools/PackBuilder.java SOURCE_DIR OUTPUT_DIR
 *
 * SOURCE_DIR holds gamelib.txt (the chunks, written as s-expressions, see its header) and
 * the files it names (question pages). Fonts are drawn from the machine's DejaVu Sans
 * (or Java's SansSerif) into indexed PNG glyph atlases; art is plain-colour placeholders.
 */
public final class PackBuilder {

    /**
     * Number of entries in the stream header's offset table; the chunk with id g is found through
     * entry g.
     */
    static final int GROUPS = 90;
    /**
     * Size of each output file; the same value is written first in the stream header.
     */
    static final int BLOCK = 65536;

    public static void main(String[] args) throws Exception {
        File src = new File(args[0]);
        File out = new File(args[1]);
        PackBuilder b = new PackBuilder(src);
        // Includes are read as they appear, so every chunk exists before build resolves
        // dependencies.
        b.parseFile(new File(src, "gamelib.txt"));
        byte[] stream = b.build();
        out.mkdirs();
        // Rounds up: a 70000-byte stream gives two files, gamelib.0 of 65536 bytes and gamelib.1
        // of 4464.
        int blocks = (stream.length + BLOCK - 1) / BLOCK;
        for (int i = 0; i < blocks; i++) {
            int from = i * BLOCK;
            int len = Math.min(BLOCK, stream.length - from);
            try (FileOutputStream f = new FileOutputStream(new File(out, "gamelib." + i))) {
                f.write(stream, from, len);
            }
        }
        System.out.println("gamelib: " + b.chunks.size() + " chunks, " + stream.length + " bytes, " + blocks + " files");
    }

    final File dir;
    /**
     * A TreeMap, so build visits chunks in ascending id order, which is also the order of the
     * offset table.
     */
    final Map<Integer, Chunk> chunks = new TreeMap<>();
    /**
     * Template bodies and their parameter lists, keyed by template name; a later definition with
     * the same name replaces the earlier one.
     */
    final Map<String, Object> templates = new HashMap<>();
    final Map<String, List<Object>> templateParams = new HashMap<>();
    /**
     * Constant values by name, substituted wherever a bare symbol has that name.
     */
    final Map<String, Object> constants = new HashMap<>();

    PackBuilder(File dir) {
        this.dir = dir;
    }

    /**
     * A parsed chunk: the ids of the chunks its refs may point into, and its slot values after
     * expansion.
     */
    static final class Chunk {
        int id;
        int[] deps = new int[0];
        List<Object> slots = new ArrayList<>();
    }

    /**
     * A bare token that is not a number: keywords, true, false, nil, and template and constant
     * names.
     */
    static final class Sym {
        final String name;
        Sym(String n) { name = n; }
        public String toString() { return name; }
    }

    // ---------------------------------------------------------------- reading the source

    void parseFile(File f) throws IOException {
        // The file is decoded as UTF-8, and its top-level forms are handled in order.
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        List<Object> forms = new Reader(text).readAll();
        for (Object form : forms) {
            top((List<?>) form);
        }
    }

    /**
     * Handles one top-level form: (template NAME (PARAMS) BODY), (const NAME VALUE), (include
     * FILE) or (chunk ID [(deps ...)] SLOT ...); any other head fails.
     */
    void top(List<?> form) throws IOException {
        String head = form.get(0).toString();
        if (head.equals("template")) {
            String name = form.get(1).toString();
            List<Object> params = new ArrayList<>((List<?>) form.get(2));
            templateParams.put(name, params);
            templates.put(name, form.get(3));
        } else if (head.equals("const")) {
            constants.put(form.get(1).toString(), form.get(2));
        } else if (head.equals("include")) {
            // Included paths are relative to the source directory, not to the including file.
            parseFile(new File(dir, (String) form.get(1)));
        } else if (head.equals("chunk")) {
            Chunk c = new Chunk();
            c.id = ((Number) form.get(1)).intValue();
            int i = 2;
            // A leading (deps ...) list is optional; when present, the slots start after it.
            if (form.size() > 2 && form.get(2) instanceof List && ((List<?>) form.get(2)).size() > 0
                    && ((List<?>) form.get(2)).get(0).toString().equals("deps")) {
                List<?> d = (List<?>) form.get(2);
                c.deps = new int[d.size() - 1];
                for (int k = 1; k < d.size(); k++) c.deps[k - 1] = ((Number) d.get(k)).intValue();
                i = 3;
            }
            for (; i < form.size(); i++) {
                Object slot = expand(form.get(i));
                // A slot that expands to (slots A B ...) adds each element as its own slot, so one
                // template can yield several slots.
                if (slot instanceof List && !((List<?>) slot).isEmpty() && ((List<?>) slot).get(0).toString().equals("slots")) {
                    List<?> many = (List<?>) slot;
                    for (int k = 1; k < many.size(); k++) c.slots.add(many.get(k));
                } else {
                    c.slots.add(slot);
                }
            }
            // Each chunk id may appear once; a second definition fails the build.
            if (chunks.put(c.id, c) != null) throw new IllegalStateException("chunk " + c.id + " twice");
        } else {
            throw new IllegalStateException("unknown top form " + head);
        }
    }

    /** Substitutes templates and constants, recursively. */
    Object expand(Object o) {
        // A symbol naming a constant is replaced and expanded again, so constants may hold
        // template calls or other constants.
        if (o instanceof Sym) {
            Object c = constants.get(((Sym) o).name);
            return c != null ? expand(c) : o;
        }
        if (!(o instanceof List)) return o;
        List<?> l = (List<?>) o;
        if (l.isEmpty()) return l;
        String head = l.get(0).toString();
        // Only a symbol in head position can name a template; a string head with the same text is
        // left alone.
        if (l.get(0) instanceof Sym && templates.containsKey(head)) {
            List<Object> params = templateParams.get(head);
            Map<String, Object> bind = new HashMap<>();
            int pos = 1;
            for (Object p : params) {
                String pn = p.toString();
                // A parameter whose name starts with &rest takes all remaining arguments as a
                // list; parameters after it get nil.
                if (pn.startsWith("&rest")) {
                    bind.put(pn, new ArrayList<>(l.subList(pos, l.size())));
                    pos = l.size();
                } else {
                    // Missing arguments bind to nil, e.g. the second parameter of a two-parameter
                    // template called with one argument.
                    bind.put(pn, pos < l.size() ? l.get(pos) : new Sym("nil"));
                    pos++;
                }
            }
            // The substituted body is expanded again, so templates may call other templates and
            // use constants.
            return expand(subst(templates.get(head), bind));
        }
        List<Object> r = new ArrayList<>();
        for (Object x : l) r.add(expand(x));
        return r;
    }

    /**
     * Replaces parameter symbols in a template body with their bound values.
     */
    static Object subst(Object body, Map<String, Object> bind) {
        if (body instanceof Sym) {
            String n = ((Sym) body).name;
            return bind.containsKey(n) ? bind.get(n) : body;
        }
        if (!(body instanceof List)) return body;
        List<Object> r = new ArrayList<>();
        for (Object x : (List<?>) body) {
            // A symbol at the head of a list is copied unchanged, so a parameter cannot stand as a
            // form's head.
            if (r.isEmpty() && x instanceof Sym) {
                r.add(x);
            } else if (x instanceof Sym && ((Sym) x).name.startsWith("&rest") && bind.containsKey(((Sym) x).name)) {
                r.addAll((List<?>) bind.get(((Sym) x).name));
            } else {
                r.add(subst(x, bind));
            }
        }
        return r;
    }

    /**
     * A small s-expression reader over the whole text; p is the position of the next character.
     */
    static final class Reader {
        final String s;
        int p;
        Reader(String s) { this.s = s; }

        List<Object> readAll() {
            List<Object> r = new ArrayList<>();
            skip();
            while (p < s.length()) {
                r.add(read());
                skip();
            }
            return r;
        }

        void skip() {
            while (p < s.length()) {
                char c = s.charAt(p);
                // A semicolon starts a comment that runs to the end of the line.
                if (c == ';') {
                    while (p < s.length() && s.charAt(p) != '\n') p++;
                } else if (Character.isWhitespace(c)) {
                    p++;
                } else {
                    break;
                }
            }
        }

        Object read() {
            skip();
            char c = s.charAt(p);
            if (c == '(') {
                p++;
                List<Object> l = new ArrayList<>();
                skip();
                // An unclosed list runs past the end of the text and throws
                // StringIndexOutOfBoundsException.
                while (s.charAt(p) != ')') {
                    l.add(read());
                    skip();
                }
                p++;
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                p++;
                while (s.charAt(p) != '"') {
                    char ch = s.charAt(p++);
                    // A backslash takes the next character literally, except that backslash-n
                    // gives a newline.
                    if (ch == '\\') {
                        char e = s.charAt(p++);
                        ch = e == 'n' ? '\n' : e;
                    }
                    b.append(ch);
                }
                p++;
                return b.toString();
            }
            int start = p;
            while (p < s.length() && !Character.isWhitespace(s.charAt(p)) && s.charAt(p) != '(' && s.charAt(p) != ')') p++;
            String tok = s.substring(start, p);
            try {
                // Integer.decode accepts 0x hexadecimal and reads a leading 0 as octal, so 010 is
                // 8; anything that fails to decode becomes a symbol.
                return Integer.decode(tok);
            } catch (NumberFormatException e) {
                return new Sym(tok);
            }
        }
    }

    // ---------------------------------------------------------------- writing the stream

    static final class Out {
        /**
         * Big-endian byte writer for the pack stream.
         */
        final ByteArrayOutputStream b = new ByteArrayOutputStream();

        /**
         * Writes the low 8 bits of v.
         */
        void u8(int v) { b.write(v); }

        void bool(boolean v) { b.write(v ? 1 : 0); }

        /**
         * Four bytes, most significant first.
         */
        void i32(int v) {
            b.write(v >>> 24);
            b.write(v >>> 16);
            b.write(v >>> 8);
            b.write(v);
        }

        /** The pack's variable-length short. */
        void ps(int v) {
            // Only the low 16 bits count: v is first reduced to a signed short.
            v = (short) v;
            // Each byte carries 7 value bits above a low bit that is set when another byte
            // follows; the top group is sign-extended. 5 gives 0x0A and -1 gives 0xFE.
            if (v >= -64 && v <= 63) {
                b.write((v << 1) & 0xFE);
            } else if (v >= -8192 && v <= 8191) {
                // Two bytes for -8192..8191, e.g. 200 gives 0x91 then 0x02.
                b.write(((v & 0x7F) << 1) | 1);
                b.write(((v >> 7) << 1) & 0xFE);
            } else {
                // Three bytes for the rest of the short range; the last group keeps the sign.
                b.write(((v & 0x7F) << 1) | 1);
                b.write((((v >> 7) & 0x7F) << 1) | 1);
                b.write(((v >> 14) << 1) & 0xFE);
            }
        }

        void raw(byte[] d) { b.write(d, 0, d.length); }
    }

    /** Writing one chunk: the inline-object counter and named objects. */
    final class Ctx {
        final Chunk chunk;
        final Out out = new Out();
        /**
         * Counts the inline objects written so far in this chunk; a def takes the count at the
         * moment its object starts.
         */
        int objects;
        /**
         * def names mapped to object indices, filled only after each object's body is written.
         */
        final Map<String, Integer> names = new HashMap<>();
        /**
         * Total slot count of all dependency chunks; this chunk's own objects are numbered after
         * them.
         */
        int depSlots;

        Ctx(Chunk c) {
            chunk = c;
            // Every dependency must already be parsed, or chunkOf fails.
            for (int d : c.deps) depSlots += chunkOf(d).slots.size();
        }

        /**
         * Dependency slots are numbered as if the dependencies' slot lists were joined in deps
         * order: with deps (3 7) and chunk 3 holding 5 slots, slot 2 of chunk 7 is index 7.
         */
        int refToDep(int chunkId, int slot) {
            int base = 0;
            for (int d : chunk.deps) {
                if (d == chunkId) {
                    if (slot >= chunkOf(d).slots.size()) throw new IllegalStateException("chunk " + d + " has no slot " + slot);
                    return base + slot;
                }
                base += chunkOf(d).slots.size();
            }
            throw new IllegalStateException("chunk " + chunk.id + " does not depend on " + chunkId);
        }
    }

    Chunk chunkOf(int id) {
        Chunk c = chunks.get(id);
        if (c == null) throw new IllegalStateException("no chunk " + id);
        return c;
    }

    /**
     * Writes every chunk body, then puts the stream header and offset table in front of them.
     */
    byte[] build() {
        Map<Integer, byte[]> bodies = new LinkedHashMap<>();
        for (Chunk c : chunks.values()) {
            Ctx x = new Ctx(c);
            Out o = new Out();
            // Each slot is written as a tagged value.
            for (Object slot : c.slots) {
                value(x, o, slot, null);
            }
            // The object count is known only after the slots are written, so the chunk header goes
            // into a separate buffer placed before the body.
            Out head = new Out();
            // Chunk header: a false flag, the dependency count and ids, the slot count and the
            // object count.
            head.bool(false);
            head.i32(c.deps.length);
            for (int d : c.deps) head.ps(d);
            head.i32(c.slots.size());
            head.i32(x.objects);
            head.raw(o.b.toByteArray());
            bodies.put(c.id, head.b.toByteArray());
        }
        Out t = new Out();
        // Two ints, the group count as a packed short (2 bytes for 90) and one int per group: 8 +
        // 2 + 360 = 370 bytes.
        int headerLen = 8 + psLen(GROUPS) + 4 * GROUPS;
        int total = headerLen;
        for (byte[] b : bodies.values()) total += b.length;
        t.i32(BLOCK);
        t.i32(total);
        t.ps(GROUPS);
        int off = headerLen;
        // Offsets count from the start of the stream, and a group with no chunk gets 0; the
        // running offset matches the order of the bodies because both go through the ids in
        // ascending order.
        for (int g = 0; g < GROUPS; g++) {
            byte[] b = bodies.get(g);
            t.i32(b == null ? 0 : off);
            if (b != null) off += b.length;
        }
        for (byte[] b : bodies.values()) t.raw(b);
        byte[] r = t.b.toByteArray();
        // Guards that the header length computed above matches what was written.
        if (r.length != total) throw new IllegalStateException("size");
        return r;
    }

    /**
     * Byte length of v in the packed short encoding, e.g. 2 for 90.
     */
    static int psLen(int v) {
        Out o = new Out();
        o.ps(v);
        return o.b.size();
    }

    /**
     * Writes one value. With implied == null the site is tagged (a type byte follows an
     * inline object); otherwise implied names the type the reader assumes.
     */
    void value(Ctx x, Out o, Object v, String implied) {
        // Reference code 1 stands for nil, 0 for an inline object, and 2 and up for a dependency
        // slot or a named object.
        if (v instanceof Sym && ((Sym) v).name.equals("nil")) {
            o.ps(1);
            return;
        }
        // Bare strings and numbers are shorthand for (text ...) and (int ...).
        if (v instanceof String) {
            v = list("text", v);
        } else if (v instanceof Integer) {
            v = list("int", v);
        }
        List<?> l = (List<?>) v;
        String head = l.get(0).toString();
        if (head.equals("ref")) {
            // (ref CHUNK SLOT) points into a dependency: 2 plus the joined slot index from
            // refToDep.
            o.ps(2 + x.refToDep(num(l.get(1)), num(l.get(2))));
            return;
        }
        if (head.equals("use")) {
            // (use NAME) reaches an object defined earlier in the same chunk; since names are
            // recorded after the body, a use inside its own def fails.
            Integer idx = x.names.get(l.get(1).toString());
            if (idx == null) throw new IllegalStateException("chunk " + x.chunk.id + ": no object " + l.get(1));
            o.ps(2 + x.depSlots + idx);
            return;
        }
        String name = null;
        // (def NAME FORM) writes FORM inline and records its index for later uses.
        if (head.equals("def")) {
            name = l.get(1).toString();
            l = (List<?>) l.get(2);
            head = l.get(0).toString();
        }
        o.ps(0);
        int tag = tagOf(head);
        // An implied type skips the tag byte, but nil, ref and use have already been handled
        // above.
        if (implied == null) o.u8(tag);
        // The index is taken before the body, so an object is numbered before the inline objects
        // inside it.
        int idx = x.objects++;
        body(x, o, head, new Args(l));
        if (name != null) x.names.put(name, idx);
    }

    /**
     * Builds a form whose head is a symbol made from a[0], e.g. list("text", s).
     */
    static List<Object> list(Object... a) {
        List<Object> l = new ArrayList<>();
        l.add(new Sym(a[0].toString()));
        for (int i = 1; i < a.length; i++) l.add(a[i]);
        return l;
    }

    /**
     * A symbol or string where a number is expected throws ClassCastException.
     */
    static int num(Object o) {
        return ((Number) o).intValue();
    }

    /**
     * Type byte written after the 0 of a tagged inline object; u8 writes the three negative types
     * as the bytes 0xFC to 0xFE.
     */
    static int tagOf(String head) {
        switch (head) {
            case "short": return -4;
            case "byte": return -3;
            case "bool": return -2;
            case "drawable": return 1;
            case "image": return 2;
            case "palette": return 3;
            case "node": return 4;
            case "color": return 5;
            case "text": return 6;
            case "rect": return 7;
            case "sprite": return 8;
            case "toggle": return 9;
            case "label": return 10;
            case "frames": return 11;
            case "shorts": return 12;
            case "timeline": return 13;
            case "track": return 14;
            case "keys": return 15;
            case "int": return 16;
            case "list": return 17;
            case "choice": return 18;
            case "sound": return 19;
            case "font": return 20;
            case "glyphs": return 21;
            case "bytes": return 24;
            default: throw new IllegalStateException("unknown value " + head);
        }
    }

    /** Positional arguments and :keyword arguments of a form. */
    static final class Args {
        final List<Object> pos = new ArrayList<>();
        final Map<String, Object> kw = new HashMap<>();

        /**
         * A symbol starting with a colon takes the next element as its value; every other element
         * is positional. A keyword as the last element throws.
         */
        Args(List<?> l) {
            for (int i = 1; i < l.size(); i++) {
                Object a = l.get(i);
                if (a instanceof Sym && ((Sym) a).name.startsWith(":")) {
                    kw.put(((Sym) a).name.substring(1), l.get(++i));
                } else {
                    pos.add(a);
                }
            }
        }

        /**
         * Numbers pass through; the symbol true gives 1, and any other symbol, such as false or
         * nil, gives 0.
         */
        int i(String k, int def) {
            Object v = kw.get(k);
            if (v == null) return def;
            if (v instanceof Sym) return ((Sym) v).name.equals("true") ? 1 : 0;
            return num(v);
        }

        boolean b(String k, boolean def) {
            return i(k, def ? 1 : 0) != 0;
        }

        /**
         * A missing keyword reads as nil, which value() writes as reference 1.
         */
        Object o(String k) {
            Object v = kw.get(k);
            return v == null ? new Sym("nil") : v;
        }

        /**
         * A missing keyword reads as an empty list.
         */
        List<?> l(String k) {
            Object v = kw.get(k);
            return v == null ? new ArrayList<>() : (List<?>) v;
        }
    }

    /**
     * Position and size as packed shorts, then a visibility byte that is 1 unless :visible is
     * false.
     */
    void widget(Out o, Args a) {
        o.ps(a.i("x", 0));
        o.ps(a.i("y", 0));
        o.ps(a.i("w", 0));
        o.ps(a.i("h", 0));
        o.u8(a.b("visible", true) ? 1 : 0);
    }

    /**
     * A widget followed by offset, clip flag, kind byte and the count of its children, then each
     * child tagged.
     */
    void node(Ctx x, Out o, Args a) {
        widget(o, a);
        o.ps(a.i("ox", 0));
        o.ps(a.i("oy", 0));
        o.bool(a.b("clip", false));
        o.u8(a.i("kind", 0));
        List<?> kids = a.l("children");
        o.ps(kids.size());
        for (Object k : kids) value(x, o, k, null);
    }

    /**
     * A node followed by next, prev and viewport values (nil when absent), two flags, the item
     * count, :max (defaulting to that count) and the tagged items.
     */
    void choice(Ctx x, Out o, Args a) {
        node(x, o, a);
        value(x, o, a.o("next"), null);
        value(x, o, a.o("prev"), null);
        value(x, o, a.o("viewport"), null);
        o.bool(a.b("horizontal", false));
        o.bool(a.b("centred", false));
        List<?> items = a.l("items");
        o.i32(items.size());
        o.i32(a.i("max", items.size()));
        for (Object k : items) value(x, o, k, null);
    }

    void body(Ctx x, Out o, String head, Args a) {
        switch (head) {
            case "short": o.ps(num(a.pos.get(0))); break;
            case "byte": o.u8(num(a.pos.get(0))); break;
            case "bool": o.bool(num(a.pos.get(0)) != 0); break;
            case "int": o.i32(num(a.pos.get(0))); break;
            case "text": {
                String s = (String) a.pos.get(0);
                // A text is its length plus one, each character as a packed short and a 0
                // terminator: "Hi" gives 3, 72, 105, 0.
                o.ps(s.length() + 1);
                for (int i = 0; i < s.length(); i++) o.ps(s.charAt(i));
                o.ps(0);
                break;
            }
            case "color": {
                // (color R G B) and (color (R G B)) both give three bytes.
                List<?> c = a.pos.size() == 1 ? (List<?>) a.pos.get(0) : a.pos;
                o.u8(num(c.get(0)));
                o.u8(num(c.get(1)));
                o.u8(num(c.get(2)));
                break;
            }
            case "shorts":
            case "keys": {
                List<?> s = a.pos.size() == 1 && a.pos.get(0) instanceof List ? (List<?>) a.pos.get(0) : a.pos;
                // For shorts the count written is the number of 8-value records (16 values give
                // 2); for keys it is the number of values. All values are written either way.
                int n = head.equals("shorts") ? s.size() / 8 : s.size();
                o.ps(n);
                for (Object v : s) o.ps(num(v));
                break;
            }
            case "bytes": {
                byte[] d;
                // The bytes come from :file, :questions, :map or the positional numbers, checked
                // in that order.
                if (a.kw.containsKey("file")) {
                    try {
                        d = Files.readAllBytes(new File(dir, (String) a.kw.get("file")).toPath());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else if (a.kw.containsKey("questions")) {
                    d = questionPage(a.l("questions"));
                } else if (a.kw.containsKey("map")) {
                    d = tileMap(a.l("map"));
                } else {
                    d = new byte[a.pos.size()];
                    for (int i = 0; i < d.length; i++) d[i] = (byte) num(a.pos.get(i));
                }
                // The length comes first as an int, then the bytes.
                o.i32(d.length);
                o.raw(d);
                break;
            }
            case "rect": {
                widget(o, a);
                List<?> c = a.l("rgb");
                o.u8(num(c.get(0)));
                o.u8(num(c.get(1)));
                o.u8(num(c.get(2)));
                break;
            }
            case "node": node(x, o, a); break;
            case "drawable":
                widget(o, a);
                value(x, o, a.o("image"), null);
                o.u8(a.i("fit", 0));
                break;
            case "sprite":
                widget(o, a);
                value(x, o, a.o("image"), null);
                o.u8(a.i("fit", 0));
                value(x, o, a.o("frames"), null);
                o.i32(a.i("frame", 0));
                break;
            case "toggle":
                node(x, o, a);
                value(x, o, a.o("focus"), null);
                o.bool(a.b("enabled", true));
                o.u8(a.i("key", 0));
                o.ps(a.i("value", 0));
                break;
            case "label":
                widget(o, a);
                // A label's text and font are written without type bytes; a missing :text becomes
                // an empty text.
                value(x, o, a.kw.containsKey("text") ? a.o("text") : "", "text");
                value(x, o, a.o("font"), "font");
                o.u8(a.i("align", 0));
                o.ps(0);
                o.bool(a.b("wrap", false));
                break;
            case "frames":
                // The frame table is an untagged shorts value, the image a tagged one.
                value(x, o, a.o("table"), "shorts");
                value(x, o, a.o("image"), null);
                break;
            case "timeline": {
                o.i32(a.i("time", 0));
                o.bool(a.b("paused", false));
                o.i32(a.i("speed", 0x10000));
                List<?> t = a.l("tracks");
                o.i32(t.size());
                for (Object k : t) value(x, o, k, null);
                break;
            }
            case "track":
                value(x, o, a.o("target"), null);
                // The property defaults to 1 and :absolute to true; the keys follow untagged.
                o.i32(a.i("property", 1));
                o.bool(a.b("absolute", true));
                value(x, o, a.o("keys"), "keys");
                break;
            case "list":
                choice(x, o, a);
                o.i32(a.i("selected", 0));
                // A list is a choice followed by the selected index and a flags byte that defaults
                // to 3.
                o.u8(a.i("flags", 3));
                break;
            case "choice": choice(x, o, a); break;
            case "sound": {
                // The notes become a MIDI file, each note lasting :ms milliseconds (150 by
                // default); an int 1 precedes its length and bytes.
                byte[] midi = midi(a.l("notes"), a.i("ms", 150));
                o.i32(1);
                o.i32(midi.length);
                o.raw(midi);
                break;
            }
            case "image":
                // A :tile keyword selects the map tile drawing; every other image is a
                // placeholder.
                if (a.kw.containsKey("tile")) tile(x, o, a);
                else placeholder(x, o, a);
                break;
            case "font": font(x, o, a); break;
            default:
                throw new IllegalStateException("cannot write " + head);
        }
    }

    /**
     * Packs (R G B) into 0xRRGGBB.
     */
    static int rgb(List<?> c) {
        return num(c.get(0)) << 16 | num(c.get(1)) << 8 | num(c.get(2));
    }

    // ---------------------------------------------------------------- images

    /**
     * A placeholder image: W x H of one colour, or with :bands ((R G B) ...) one W x H band per
     * colour stacked downwards; :text "..." (:size, :bold, :fg) is drawn centred on it, or with
     * :texts ("..." ...) one text centred on each band.
     */
    void placeholder(Ctx x, Out o, Args a) {
        // Each band defaults to 8 x 8.
        int w = a.i("w", 8), h = a.i("h", 8);
        // Without :bands the single :rgb colour forms the only band.
        List<?> bands = a.kw.containsKey("bands") ? a.l("bands") : java.util.Collections.singletonList(a.l("rgb"));
        int n = bands.size();
        // :texts are joined by newlines into one text and :band is set, so each line is later
        // centred in its own band; bands with no text get an empty line.
        if (a.kw.containsKey("texts")) {
            List<?> t = a.l("texts");
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < n; i++) b.append(i > 0 ? "\n" : "").append(i < t.size() ? (String) t.get(i) : "");
            a.kw.put("text", b.toString());
            a.kw.put("band", 1);
        }
        // One palette entry per band, plus one for the text colour when text is drawn.
        int[] palette = new int[n + (a.kw.containsKey("text") ? 1 : 0)];
        byte[] idx = new byte[w * h * n];
        for (int i = 0; i < n; i++) {
            palette[i] = rgb((List<?>) bands.get(i));
            // Band i fills pixel rows i*h to (i+1)*h - 1 with index i.
            java.util.Arrays.fill(idx, i * w * h, (i + 1) * w * h, (byte) i);
        }
        if (a.kw.containsKey("text")) {
            try {
                palette[n] = rgb(a.l("fg"));
                Font f = baseFont(a.b("bold", false)).deriveFont((float) a.i("size", 12));
                BufferedImage img = new BufferedImage(w, h * n, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                // Antialiasing is off so glyph edges stay hard; pixels whose alpha exceeds 0x60
                // take the text index below.
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                g.setFont(f);
                g.setColor(java.awt.Color.BLACK);
                FontMetrics fm = g.getFontMetrics();
                String[] lines = ((String) a.kw.get("text")).split("\n");
                int lineH = fm.getAscent() + fm.getDescent();
                // Without :band the lines are centred as one block over the whole image.
                int y0 = (h * n - lines.length * lineH) / 2 + fm.getAscent();
                for (int i = 0; i < lines.length; i++) {
                    // With :band, line i is centred vertically in band i.
                    int y = a.kw.containsKey("band") ? i * h + (h - lineH) / 2 + fm.getAscent() : y0 + i * lineH;
                    g.drawString(lines[i], (w - fm.stringWidth(lines[i])) / 2, y);
                }
                for (int k = 0; k < idx.length; k++) {
                    if ((img.getRGB(k % w, k / w) >>> 24) > 0x60) idx[k] = (byte) n;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // No transparent index: the placeholder is fully opaque.
        image(x, o, w, h * n, palette, idx, -1);
    }

    /**
     * A challenge map tile: W x H, transparent but for one cell of the map's grid (x step (20, 5),
     * y step (-9, 19) pixels) as a parallelogram of :tile (R G B), :scale per cent of the cell,
     * centred on (:cx, :cy), over a side face :depth pixels deep in a darker tone; :text as above.
     */
    void tile(Ctx x, Out o, Args a) {
        int w = a.i("w", 29), h = a.i("h", 27), cx = a.i("cx", 14), cy = a.i("cy", 12);
        // Half the drawn extent in cell units: scale 80 gives plus or minus 0.4 of a cell around
        // the centre.
        double half = a.i("scale", 80) / 200.0;
        int depth = a.i("depth", 3);
        int top = rgb(a.l("tile"));
        // The side tone halves each channel: 0xFF8040 gives 0x7F4020.
        int side = (top >> 17 & 0x7F) << 16 | (top >> 9 & 0x7F) << 8 | (top >> 1 & 0x7F);
        // Index 0 is transparent, 1 the side, 2 the top and 3 the text colour, black when :fg is
        // absent.
        int[] palette = {0, side, top, a.kw.containsKey("fg") ? rgb(a.l("fg")) : 0};
        byte[] idx = new byte[w * h];
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                // Copies from depth down to 0 are tested, each shifted k pixels down; the
                // unshifted top copy is tested last and wins, so the side shows only below it.
                for (int k = depth; k >= 0; k--) {
                    double dx = px - cx, dy = py - k - cy;
                    // Inverts the grid basis (20, 5) and (-9, 19), whose determinant is 20*19 +
                    // 5*9 = 425; the step (20, 5) itself gives u = 1, v = 0.
                    double u = (19 * dx + 9 * dy) / 425, v = (-5 * dx + 20 * dy) / 425;
                    if (Math.abs(u) <= half && Math.abs(v) <= half) idx[py * w + px] = (byte) (k == 0 ? 2 : 1);
                }
            }
        }
        if (a.kw.containsKey("text")) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            try {
                g.setFont(baseFont(a.b("bold", false)).deriveFont((float) a.i("size", 10)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            g.setColor(java.awt.Color.BLACK);
            FontMetrics fm = g.getFontMetrics();
            String t = (String) a.kw.get("text");
            // The text is centred horizontally on cx, one pixel to the right, and vertically on
            // cy.
            g.drawString(t, cx - fm.stringWidth(t) / 2 + 1, cy + (fm.getAscent() - fm.getDescent()) / 2);
            for (int k = 0; k < idx.length; k++) {
                if ((img.getRGB(k % w, k / w) >>> 24) > 0x60) idx[k] = 3;
            }
        }
        // Index 0 is written as transparent.
        image(x, o, w, h, palette, idx, 0);
    }

    /** Writes a type-2 body: an indexed PNG without its constant parts, and its palette inline. */
    void image(Ctx x, Out o, int w, int h, int[] palette, byte[] index, int transparent) {
        // IHDR data: width, height, bit depth 8 and colour type 3 (palette indices); compression,
        // filter and interlace stay 0.
        byte[] ihdr = new byte[13];
        put32(ihdr, 0, w);
        put32(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 3;
        byte[] trns = null;
        if (transparent >= 0) {
            // The tRNS entries stop at the transparent index: 255 before it and 0 at it, so index
            // 0 gives a single 0 byte.
            trns = new byte[transparent + 1];
            for (int i = 0; i < trns.length; i++) trns[i] = (byte) (i == transparent ? 0 : 255);
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Each scanline starts with PNG filter type 0, followed by w index bytes.
            raw.write(0);
            raw.write(index, y * w, w);
        }
        // Deflater's default zlib wrapping is the format an IDAT stream needs; level 9 is the
        // highest compression.
        Deflater d = new Deflater(9);
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        byte[] idat = z.toByteArray();
        int t = trns == null ? 0 : trns.length;
        // The int counts the PNG bytes written after the next three values: IHDR data and CRC
        // (17), the tRNS data and CRC if any, then the IDAT length, data and CRC.
        o.i32(17 + (t > 0 ? t + 4 : 0) + 4 + idat.length + 4);
        // Palette size and tRNS length as packed shorts, then a false flag.
        o.ps(palette.length);
        o.ps(t);
        o.bool(false);
        // Chunk lengths and type names are left out, except the IDAT length; the CRCs are the full
        // PNG ones over type and data.
        o.raw(ihdr);
        o.raw(crc("IHDR", ihdr));
        if (t > 0) {
            o.raw(trns);
            o.raw(crc("tRNS", trns));
        }
        byte[] len = new byte[4];
        put32(len, 0, idat.length);
        o.raw(len);
        o.raw(idat);
        o.raw(crc("IDAT", idat));
        byte[] plte = new byte[palette.length * 3];
        for (int i = 0; i < palette.length; i++) {
            plte[3 * i] = (byte) (palette[i] >> 16);
            plte[3 * i + 1] = (byte) (palette[i] >> 8);
            plte[3 * i + 2] = (byte) palette[i];
        }
        // The palette goes into a further untagged inline object, counted like any other.
        inline(x, o, -1);
        o.ps(palette.length);
        o.raw(plte);
        o.raw(crc("PLTE", plte));
    }

    static void put32(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /**
     * The PNG chunk CRC: CRC-32 over the ASCII type name and then the data, written big-endian.
     */
    static byte[] crc(String type, byte[] data) {
        CRC32 c = new CRC32();
        c.update(type.getBytes(StandardCharsets.US_ASCII));
        c.update(data);
        byte[] r = new byte[4];
        put32(r, 0, (int) c.getValue());
        return r;
    }

    // ---------------------------------------------------------------- fonts

    static final String CHARS;
    static {
        // Printable ASCII 32 to 126 followed by 0xC0 to 0xFF, 159 characters; a glyph's position
        // in this string is its place in the atlas.
        StringBuilder b = new StringBuilder();
        for (char c = 32; c < 127; c++) b.append(c);
        for (char c = 0xC0; c <= 0xFF; c++) b.append(c);
        CHARS = b.toString();
    }

    static Font baseFont(boolean bold) throws Exception {
        // Uses DejaVu Sans from the usual Linux font path when present, otherwise Java's logical
        // SansSerif; callers set the size with deriveFont either way.
        File f = new File("/usr/share/fonts/truetype/dejavu/" + (bold ? "DejaVuSans-Bold.ttf" : "DejaVuSans.ttf"));
        if (f.exists()) return Font.createFont(Font.TRUETYPE_FONT, f);
        return new Font("SansSerif", bold ? Font.BOLD : Font.PLAIN, 12);
    }

    /** A font: glyph metrics (type 21) and frames (type 11) over a drawn atlas. */
    void font(Ctx x, Out o, Args a) {
        try {
            int size = a.i("size", 11);
            Font f = baseFont(a.b("bold", false)).deriveFont((float) size);
            // A 1 x 1 image only supplies a Graphics2D for the font metrics.
            BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D pg = probe.createGraphics();
            FontMetrics fm = pg.getFontMetrics(f);
            int ascent = fm.getAscent(), lineH = fm.getAscent() + fm.getDescent();
            int cols = 16;
            // Cells are as wide as 'W' plus 2 pixels, 16 to a row, so 159 characters take 10 rows.
            int cellW = fm.charWidth('W') + 2;
            int rows = (CHARS.length() + cols - 1) / cols;
            int w = cols * cellW, h = rows * lineH;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setFont(f);
            g.setColor(java.awt.Color.BLACK);
            List<Integer> table = new ArrayList<>();
            for (int i = 0; i < CHARS.length(); i++) {
                char c = CHARS.charAt(i);
                int cx = (i % cols) * cellW, cy = (i / cols) * lineH;
                g.drawString(String.valueOf(c), cx, cy + ascent);
                int adv = fm.charWidth(c);
                // Eight values per glyph: cell x and y, width clamped to 1..cellW, line height,
                // two zeros, advance and character code.
                table.add(cx);
                table.add(cy);
                table.add(Math.max(1, Math.min(cellW, adv)));
                table.add(lineH);
                table.add(0);
                table.add(0);
                table.add(adv);
                table.add((int) c);
            }
            // Pixels with alpha above 0x60 become index 1, the rest index 0.
            byte[] idx = new byte[w * h];
            for (int yy = 0; yy < h; yy++)
                for (int xx = 0; xx < w; xx++)
                    idx[yy * w + xx] = (byte) ((img.getRGB(xx, yy) >>> 24) > 0x60 ? 1 : 0);
            List<?> c = a.l("rgb");
            // GlyphMetrics (tag 21): glyph table, an unused int, the 17-byte header.
            inline(x, o, 21);
            // The glyph table goes into an untagged shorts object: the record count (159) and then
            // every value.
            inline(x, o, -1);
            o.ps(table.size() / 8);
            for (int v : table) o.ps(v);
            o.i32(0);
            byte[] header = new byte[17];
            // Byte 1 of the header holds the line height and byte 15 the :height value; the rest
            // stay 0.
            header[1] = (byte) lineH;
            header[15] = (byte) a.i("height", 0);
            o.raw(header);
            // AnimationFrames (tag 11): a frame table (replaced by the glyph table) and the atlas.
            inline(x, o, 11);
            inline(x, o, -1);
            // The frame table is a single 8-value record covering the whole atlas: 0, 0, w, h and
            // four zeros.
            o.ps(1);
            for (int k = 0; k < 8; k++) o.ps(k == 2 ? w : k == 3 ? h : 0);
            inline(x, o, 2);
            // The palette is white and the :rgb colour (black if absent) with index 0 transparent,
            // so only glyph pixels show.
            image(x, o, w, h, new int[] {0xFFFFFF, c.isEmpty() ? 0 : rgb(c)}, idx, 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts an inline object whose body the caller writes: tagged unless tag is -1. */
    static void inline(Ctx x, Out o, int tag) {
        // The caller writes the body next; the object still takes an index, which keeps later def
        // and use numbers in step with the reader's count.
        o.ps(0);
        if (tag != -1) o.u8(tag);
        x.objects++;
    }

    // ---------------------------------------------------------------- sounds

    /** A format-0 MIDI file playing the notes one after the other. */
    static byte[] midi(List<?> notes, int ms) {
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        // At the default MIDI tempo of 120 beats per minute a quarter note lasts 500 ms, so with
        // 96 ticks per quarter 150 ms gives 150 * 2 * 96 / 1000 = 28 ticks.
        int ticks = ms * 2 * 96 / 1000;
        // Delta 0, then a program change on channel 0 to program 80.
        t.write(0); t.write(0xC0); t.write(80);
        for (Object n : notes) {
            int key = num(n);
            // Note-on at velocity 100, then after the note's ticks a note-off, so notes never
            // overlap.
            t.write(0); t.write(0x90); t.write(key); t.write(100);
            varLen(t, ticks);
            t.write(0x80); t.write(key); t.write(0);
        }
        // Delta 0 and the end-of-track meta event.
        t.write(0); t.write(0xFF); t.write(0x2F); t.write(0);
        byte[] track = t.toByteArray();
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        m.write("MThd".getBytes(StandardCharsets.US_ASCII), 0, 4);
        // Header length 6, format 0, one track, 96 ticks per quarter note.
        byte[] hd = {0, 0, 0, 6, 0, 0, 0, 1, 0, 96};
        m.write(hd, 0, hd.length);
        m.write("MTrk".getBytes(StandardCharsets.US_ASCII), 0, 4);
        byte[] len = new byte[4];
        put32(len, 0, track.length);
        m.write(len, 0, 4);
        m.write(track, 0, track.length);
        return m.toByteArray();
    }

    /**
     * MIDI variable-length number in one byte below 128 and two bytes above: 200 gives 0x81 0x48.
     */
    static void varLen(ByteArrayOutputStream o, int v) {
        if (v > 0x7F) o.write(0x80 | (v >> 7) & 0x7F);
        o.write(v & 0x7F);
    }

    // ---------------------------------------------------------------- level maps

    /**
     * A challenge level map, read by Cell/RecordReader (shorts little-endian): 2 unused bytes, the
     * cell count, the least x, the greatest x, the least y, the greatest y, 4 unused bytes, the
     * offset of each cell, then each cell: x, y (shorts), tile type, category (bytes), the number
     * of neighbours (byte), the neighbours (shorts) and, for a warp tile (type 3), its target
     * (short). Written ((X Y TYPE CATEGORY (NEIGHBOUR ...) [TARGET]) ...): cell 0 is the start,
     * cell 1 the goal, cells 2... come in order of y (TileRenderer searches them by y).
     */
    static byte[] tileMap(List<?> cells) {
        int n = cells.size();
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int[] offsets = new int[n];
        // Cell offsets count from the start of the map: 16 header bytes plus two per cell, e.g. 22
        // for the first cell of a three-cell map.
        int head = 16 + 2 * n;
        for (int i = 0; i < n; i++) {
            List<?> c = (List<?>) cells.get(i);
            int x = num(c.get(0)), y = num(c.get(1));
            // Cells 0 and 1 may lie anywhere; from cell 2 on, y must not decrease.
            if (i > 2 && y < num(((List<?>) cells.get(i - 1)).get(1))) throw new IllegalStateException("map cell " + i + " out of y order");
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
            offsets[i] = head + body.size();
            le16(body, x);
            le16(body, y);
            body.write(num(c.get(2)));
            body.write(num(c.get(3)));
            List<?> next = (List<?>) c.get(4);
            body.write(next.size());
            for (Object k : next) {
                int to = num(k);
                // Neighbour lists must be symmetric: cell i listing cell j requires j to be in
                // range and to list i.
                if (to < 0 || to >= n || !((List<?>) ((List<?>) cells.get(to)).get(4)).contains(i))
                    throw new IllegalStateException("map cell " + i + ": neighbour " + to + " does not lead back");
                le16(body, to);
            }
            // Values after the neighbour list, such as a warp target, are written as little-endian
            // shorts.
            for (int k = 5; k < c.size(); k++) le16(body, num(c.get(k)));
        }
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        // Header: 0, cell count, x range, y range and two zero shorts.
        le16(m, 0);
        le16(m, n);
        le16(m, minX);
        le16(m, maxX);
        le16(m, minY);
        le16(m, maxY);
        le16(m, 0);
        le16(m, 0);
        for (int off : offsets) le16(m, off);
        byte[] b = body.toByteArray();
        m.write(b, 0, b.length);
        return m.toByteArray();
    }

    /**
     * Low byte first; write keeps only the low 8 bits of each argument.
     */
    static void le16(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
    }

    // ---------------------------------------------------------------- question pages

    /**
     * A question page: 3 unused bytes, the little-endian record length, then records of four
     * NUL-terminated UTF-16LE strings (three answers, the right one first, then the question).
     */
    static byte[] questionPage(List<?> questions) {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        for (Object q : questions) {
            List<?> l = (List<?>) q;
            // Each source entry is (QUESTION RIGHT WRONG WRONG); the answers are written first,
            // then the question.
            String[] parts = {(String) l.get(1), (String) l.get(2), (String) l.get(3), (String) l.get(0)};
            for (String s : parts) {
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    // UTF-16LE, low byte then high byte, with a two-byte 0 after each string: "Hi"
                    // gives 48 00 69 00 00 00.
                    r.write(c);
                    r.write(c >> 8);
                }
                r.write(0);
                r.write(0);
            }
        }
        byte[] rec = r.toByteArray();
        byte[] page = new byte[7 + rec.length];
        // The record length goes in bytes 3 to 6, low byte first; bytes 0 to 2 stay 0.
        page[3] = (byte) rec.length;
        page[4] = (byte) (rec.length >> 8);
        page[5] = (byte) (rec.length >> 16);
        page[6] = (byte) (rec.length >> 24);
        System.arraycopy(rec, 0, page, 7, rec.length);
        return page;
    }
}

/**
 * Keeps copies of the id, the body text and the alt text (as footerView), along with the given
 * icon reference.
 */
public final class FrameConfig {
    public ShortText productId;
    public ShortText bodyView;
    public ShortText footerView;
    public ImageResource icon;

    public FrameConfig(ShortText id, ShortText sub, ShortText alt, ShortText backup, ShortText body, ImageResource icon) {
        productId = new ShortText(id);
        new ShortText(sub);
        bodyView = new ShortText(body);
        new ShortText(backup);
        footerView = new ShortText(alt);
        this.icon = icon;
    }
}

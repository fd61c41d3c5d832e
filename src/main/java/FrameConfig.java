public final class FrameConfig {
    public ShortText titleBar;
    public ShortText bodyView;
    public ShortText footerView;
    public ImageResource listener;

    public FrameConfig(ShortText id, ShortText sub, ShortText alt, ShortText backup, ShortText body, ImageResource icon) {
        titleBar = new ShortText(id);
        new ShortText(sub);
        bodyView = new ShortText(body);
        new ShortText(backup);
        footerView = new ShortText(alt);
        this.listener = icon;
    }
}

public final class FrameConfig {
    public ShortText titleBar;
    public ShortText bodyView;
    public ShortText footerView;
    public ImageResource listener;

    public FrameConfig(ShortText title, ShortText sub, ShortText alt, ShortText backup, ShortText body, ImageResource listener) {
        titleBar = new ShortText(title);
        new ShortText(sub);
        bodyView = new ShortText(body);
        new ShortText(backup);
        footerView = new ShortText(alt);
        this.listener = listener;
    }
}

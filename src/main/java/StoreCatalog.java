/**
 * Decides whether buy and catalog links are offered for products. Activating a state from 1 to 3
 * lazily loads the comma-separated product list from the MG_PRODUCTS app property and the item
 * list from a cached resource. It then drops back to state 0 unless some item names one of the
 * products. checkBuy and checkCat turn the state, registration, and whether an MG_BUYURI_ or
 * MG_CATURI_ property is defined for the product into a status code.
 */
public final class StoreCatalog {
    public ResourceHandle request;

    public final void initRequest() {
        this.request = ResourceCache.getEntry(16386);
    }

    public final void requestData() {
        setState(NetworkSelector.getInstance().detectVariant());
    }

    public ShortText buffer = new ShortText();

    public final boolean isActive() {
        return this.state != 0;
    }

    public static boolean isRegistered() {
        ItemValidator.getInstance();
        return ItemValidator.isEnabled();
    }

    /**
     * Returns 0 unless active in state 2 or 3 with a defined buy URI; in that case it returns -46
     * when registered and -48 when not.
     */
    public final int checkBuy(ShortText product) {
        int status = 0;
        if (isActive() && isPurchaseState()) {
            if (isBuyUriValid(product))
                if (isRegistered())
                    status = -46;
                else
                    status = -48;
        }
        return status;
    }

    /**
     * Gives -47 or -49 as checkBuy does, otherwise -42 when active in any state but 2. State 2
     * without a catalog URI gives 0, while state 3 without one gives -42.
     */
    public final int checkCat(ShortText product) {
        int status = 0;
        if (isActive()) {
            if (isPurchaseState() && isCatUriValid(product)) {
                if (isRegistered())
                    status = -47;
                else
                    status = -49;
            } else if (this.state != 2)
                status = -42;
        }
        return status;
    }

    private boolean isBuyUriValid(ShortText item) {
        boolean flag = isDefined(Game.getAppProperty2(buildBuyUri(item)));
        // flagG 2 turns buy links off whatever the property holds.
        if (this.flagG == 2)
            flag = false;
        return flag;
    }

    public static ShortText buildBuyUri(ShortText item) {
        return ShortStrings.ofString("MG_BUYURI_").plus(item);
    }

    private boolean isCatUriValid(ShortText item) {
        boolean flag = isDefined(Game.getAppProperty2(buildCatUri(item)));
        // modeA 2 does the same for catalog links.
        if (this.modeA == 2)
            flag = false;
        return flag;
    }

    public static ShortText buildCatUri(ShortText item) {
        return ShortStrings.ofString("MG_CATURI_").plus(item);
    }

    public final void appendBuffer(ShortText text) {
        this.buffer.set(text);
    }

    public final void setState(int value) {
        // Only 0 to 3 are accepted, and setting the current state again is ignored, so the match
        // check is not repeated.
        if ((value == 0 || value == 1 || value == 2 || value == 3) && this.state != value)
            setStateInternal(value);
    }

    public final void setFlagG(int value) {
        if (value == 0 || value == 1 || value == 2)
            this.flagG = value;
    }

    public final void setModeA(int value) {
        if (value == 0 || value == 1 || value == 2)
            this.modeA = value;
    }

    public int productCount;

    public int total;

    public int itemCount;

    public ShortText[] products = null;

    public final void setProductCount(int value) {
        // Clamped to 0..total, so 7 with total 5 gives 5, before the state is detected again.
        if (value < 0)
            this.productCount = 0;
        else if (value > this.total)
            this.productCount = this.total;
        else
            this.productCount = value;
        requestData();
    }

    public final boolean isReady() {
        return ResourceCache.isLoaded(this.request);
    }

    public ShortText[] items = null;

    public final void rotateProducts() {
        int last = this.productCount - 1;
        // Each pass swaps neighbours, carrying the first product to the end: with productCount 3,
        // [A, B, C] becomes [B, C, A]. A count of 1 or less changes nothing.
        for (int index = 0; index < last; index++) {
            ShortText s = this.products[index];
            this.products[index] = this.products[index + 1];
            this.products[index + 1] = s;
        }
    }

    private void loadProducts() {
        ShortText productsStr = new ShortText(Game.getAppProperty2(ShortStrings.ofString("MG_PRODUCTS")));
        int numProducts = 0;
        if (isDefined(productsStr)) {
            ShortText separator = new ShortText(ShortStrings.ofString(","));
            PatternSearch tok = new PatternSearch(productsStr, separator);
            numProducts = tok.countMatches();
            this.products = splitList(tok, numProducts);
        }
        // In state 2, only products with a defined buy or catalog URI are kept, in order, packed
        // at the front of an array of the original length whose tail stays null.
        if (this.state == 2) {
            ShortText[] maskedArray = new ShortText[numProducts];
            int maskedCount = 0;
            for (int i = 0; i < numProducts; i++) {
                maskedArray[i] = null;
                ShortText item = this.products[i];
                if (isBuyUriValid(item) == true || isCatUriValid(item) == true) {
                    maskedArray[maskedCount++] = this.products[i];
                } else {
                    this.products[i] = null;
                }
            }
            this.products = null;
            this.products = maskedArray;
            numProducts = maskedCount;
        }
        this.productCount = numProducts;
        this.total = numProducts;
    }

    private void loadItems() {
        ShortText raw = ShortText.asShortText(this.request.handle.getSlot(0));
        ShortText separator = new ShortText(ShortStrings.ofString(","));
        PatternSearch tok = new PatternSearch(raw, separator);
        this.itemCount = tok.countMatches();
        this.items = splitList(tok, this.itemCount);
    }

    private boolean hasMatch() {
        // With no products nothing can match, so activation falls back to state 0.
        if (this.productCount > 0) {
            for (int i = 0; i < this.itemCount; i++) {
                ShortText item = this.items[i];
                for (int j = 0; j < this.productCount; j++) {
                    if (item.contentEquals(this.products[j]) == true)
                        return true;
                }
            }
        }
        return false;
    }

    private ShortText[] splitList(PatternSearch tok, int count) {
        ShortText[] value = null;
        // A count of 0 gives null rather than an empty array.
        if (count > 0) {
            value = new ShortText[count];
            int index = 0;
            while (tok.hasMoreMatches() == true) {
                value[index++] = new ShortText(Utils.trimSpaces(tok.findNext()));
            }
        }
        return value;
    }

    private static boolean alwaysTrue() {
        return true;
    }

    private boolean isPurchaseState() {
        return alwaysTrue() && (this.state == 2 || this.state == 3);
    }

    private void setStateInternal(int val) {
        // state is stored before the lists are loaded because loadProducts filters on it.
        this.state = val;
        if (isActive()) {
            if (this.products == null)
                loadProducts();
            if (this.items == null)
                loadItems();
            if (hasMatch() == false)
                this.state = 0;
        }
    }

    private static boolean isDefined(ShortText value) {
        // Empty text and the literals NULL and null all count as undefined.
        return value.length() > 0 && value.contentEquals(ShortStrings.ofString("NULL")) != true && value.contentEquals(ShortStrings.ofString("null")) != true;
    }

    // ----------------------------------------------------------------------
    // State Vars

    public int modeA;

    public int flagG;

    public int state = 0;
}

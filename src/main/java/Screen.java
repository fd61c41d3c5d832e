/**
 * Provides common screen functionality for child classes.
 */
public class Screen extends UiListener {

   /**
    * Cache entry obtained by loadResource; release gives it back only when data was set.
    */
   public ResourceHandle resource;

   /**
    * Handle of the loaded resource; ObjectLookup reads the root node from slot 0 and the soft key
    * toggles from slots 1 and 2.
    */
   public SaveReader data;

   /**
    * Command of the left soft key (key 5).
    */
   public PlayerHolder leftCommand;

   /**
    * Command of the right soft key (key 6).
    */
   public PlayerHolder rightCommand;

   public SceneNode rootWidget;
   public int resourceId;
   public Animator animator;
   public int stage;

   public int screenId;

   public Screen parentScreen;
   /**
    * Bit set tested by hasFlag; it is zero after construction.
    */
   public int kindFlags;

   public void createAnimator() {
      this.animator = new Animator();
   }

   public void releaseAnimator() {
      this.animator = null;
   }

   public void beginShow() {
   }

   public boolean isHideDone() {
      return true;
   }

   public boolean canSwitch(int phase) {
      return true;
   }

   public void onSwitch(int phase) {
   }

   public void updateAnimator() {
      this.animator.update();
   }

   public boolean isShowDone() {
      return true;
   }

   public void onShown() {
   }

   public void beginHide() {
   }

   public void onHidden() {
   }

   /**
    * Attaches the node to the animator, if there is one.
    */
   public final void attachRoot(SceneNode node) {
      if (this.animator != null) this.animator.attach(node);
   }

   public void onCheatEvent(int id, int value) {
   }

   public Screen(int screenId, int resourceId) {
      this.resourceId = resourceId;
      this.kindFlags = 0x0;
      this.screenId = screenId;
      this.stage = 0x1;
      this.leftCommand = new PlayerHolder();
      // Both commands exist from construction, so release and handleKeyEvent use them without null
      // checks.
      this.rightCommand = new PlayerHolder();
   }

   /**
    * Stops the animation and unloads this screen.
    */
   public void release() {
      // Teardown runs in order: stop the animation, clear the commands, detach the root, then
      // return the resource to the cache.
      if (this.animator != null) this.animator.stop();
      this.leftCommand.clear();
      this.rightCommand.clear();
      if (this.rootWidget != null) {
         this.rootWidget.setContainer(null);
         this.rootWidget = null;
      }
      if (this.data != null) {
         ResourceCache.releaseEntry(this.resource);
         this.resource = null;
         this.data = null;
      }
   }

   public final boolean hasFlag(int flag) {
      return (kindFlags&flag) != 0x0;
   }

   public boolean onKeyReleased(int key) {
      return false;
   }

   public boolean isLoaded() {
      return ResourceCache.isLoaded(this.resource);
   }

   public boolean handleAction(int action) {
      return GameContext2.getEventBus().dispatch(action);
   }

   public boolean onKeyPressed(int key) {
      return false;
   }

   public boolean onKeyRepeated() {
      return false;
   }

   /**
    * Copies the settings, the profile and the current game into the save bank.
    */
   public static void storeSaveData() {
      GameContext2.getSaveBanks().storeAll();
   }

   public final boolean trySave() {
      boolean allowed = true;
      // Saves only when the current player state is not dirty; otherwise it returns true without
      // saving.
      if (!PlayerState2.current().dirty) {
         allowed = GameContext2.getSaveBanks().save();
      }
      return allowed;
   }

   public final void setSoftKeys(boolean enabled) {
      ObjectLookup.toggle(this.data, 1).setVisible(enabled);
      ObjectLookup.toggle(this.data, 2).setVisible(enabled);
   }

   public void onMessage(int time, int elapsed) {
   }

   public void initRoot() {
      SaveReader data = this.data;
      this.rootWidget = ObjectLookup.sceneNode(data, 0);
      // Requires loadResource first; the cursor is set past fixed slots 0 to 2.
      data.slotCursor = 3;
   }

   public boolean onEvent(final Widget sender, int id, int param) {
      boolean result = false;
      // These ids go to EventDispatcher first; the switch below then still handles -125 and the
      // key events, and its result decides whether dispatch stops.
      if (id == -127 || id == -126 || id == -128 || id == -125 || id == -122) {
         EventDispatcher.dispatch(this, sender, id, param);
      }
      switch (id) {
         case -125:
            result = this.handleSelect(ToggleControl.asToggle(sender), param);
            break;
         case -121:
         case -120:
         case -119:
            result = this.handleKeyEvent(id, param);
            break;
      }
      return result;
   }

   public final boolean handleSelect(ToggleControl item, int value) {
      boolean result = false;
      // Only value 0 runs the toggle's value as an action on the event bus.
      if (value == 0x0) {
         result = this.handleAction(item.value);
      }
      return result;
   }

   /**
    * -121 is a release, -119 a repeat and anything else a press. Cheat input sees presses and
    * releases but not repeats, then the screen's key hooks run. Unhandled keys 6 and 5 highlight
    * the right or left command while held, and are consumed.
    */
   public final boolean handleKeyEvent(int code, int key) {
      boolean released = code == -121;
      boolean handled = false;
      if (code != -119) {
         handled = GameContext2.getCheatInput().handleKey(key, released);
      }
      if (!handled) {
         handled = released? this.onKeyReleased(key): ((code == -119)? this.onKeyRepeated(): this.onKeyPressed(key));
      }
      if (!handled) {
         if (key == 6) {
            this.rightCommand.setHighlighted(!released);
            return true;
         }
         if (key == 5) {
            this.leftCommand.setHighlighted(!released);
            return true;
         }
      }
      return handled;
   }

   /**
    * Must run before initRoot, syncRoot and setSoftKeys, which all read data.
    */
   public void loadResource() {
      this.resource = ResourceCache.getEntry(this.resourceId);
      this.data = this.resource.handle;
   }

   public void syncRoot() {
      if (rootWidget != null) {
         this.leftCommand.target = ObjectLookup.toggle(this.data, 1);
         this.rightCommand.target = ObjectLookup.toggle(this.data, 2);
         // Attaches the root under the animator; if createAnimator was not called, this passes
         // null and leaves the root detached.
         this.rootWidget.setContainer(this.animator);
      }
   }
}

/**
 * Provides common screen functionality for child classes.
 */
public class Screen extends UiListener {

   public ResourceHandle resource;

   public SaveReader data;

   /**
    * Command of the left soft key (key 5).
    */
   public PlayerHolder rightCommand;

   /**
    * Command of the right soft key (key 6).
    */
   public PlayerHolder leftCommand;

   public SceneNode rootWidget;
   public int resourceId;
   public Animator animator;
   public int flags;

   public int screenId;

   public Screen parentScreen;
   public int state;

   public void createAnimator() {
      this.animator = new Animator();
   }

   public void releaseAnimator() {
      this.animator = null;
   }

   public void onShow() {
   }

   public boolean isSupported() {
      return true;
   }

   public boolean acceptsKey(int phase) {
      return true;
   }

   public void onKey(int phase) {
   }

   public void updateAnimator() {
      this.animator.update();
   }

   public boolean canHide() {
      return true;
   }

   public void onHide() {
   }

   public void onPause() {
   }

   public void onTick() {
   }

   /**
    * Attaches the node to the animator, if there is one.
    */
   public final void attachRoot(SceneNode node) {
      if (this.animator != null) this.animator.attach(node);
   }

   public void onPointer(int id, int value) {
   }

   public Screen(int screenId, int resourceId) {
      this.resourceId = resourceId;
      this.state = 0x0;
      this.screenId = screenId;
      this.flags = 0x1;
      this.rightCommand = new PlayerHolder();
      this.leftCommand = new PlayerHolder();
   }

   /**
    * Stops the animation and unloads this screen.
    */
   public void release() {
      if (this.animator != null) this.animator.stop();
      this.rightCommand.clear();
      this.leftCommand.clear();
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
      return (state&flag) != 0x0;
   }

   public boolean isKeyPressed(int key) {
      return false;
   }

   public boolean isActive() {
      return ResourceCache.isLoaded(this.resource);
   }

   public boolean isFlagSet(int action) {
      return GameContext2.getEventBus().dispatch(action);
   }

   public boolean isKeyHeld(int key) {
      return false;
   }

   public boolean hasExtraInput() {
      return false;
   }

   /**
    * Copies the settings, the profile and the current game into the save bank.
    */
   public static void openMainScreen() {
      GameContext2.getSaveBanks().applyAllRewards();
   }

   public final boolean checkPermission() {
      boolean allowed = true;
      if (!PlayerState2.current().dirty) {
         allowed = GameContext2.getSaveBanks().tryTake();
      }
      return allowed;
   }

   public final void setSoftKeys(boolean enabled) {
      ObjectLookup.toggle(this.data, 1).setVisible(enabled);
      ObjectLookup.toggle(this.data, 2).setVisible(enabled);
   }

   public void onLayout(int time, int elapsed) {
   }

   public void initRoot() {
      SaveReader data = this.data;
      this.rootWidget = ObjectLookup.sceneNode(data, 0);
      data.slotCursor = 3;
   }

   public boolean onTouch(final Widget sender, int id, int param) {
      boolean result = false;
      if ((id == -127 || id == -126 || id == -128 || id == -125 || id == -122)) {
         EventDispatcher.dispatch(this, sender, id, param);
      }
      switch (id) {
         case -125:
            result = this.handleSelect(ToggleControl.asToggle(sender), param);
            break;
         case -121:
         case -120:
         case -119:
            result = this.handleCommand(id, param);
            break;
      }
      return result;
   }

   public final boolean handleSelect(ToggleControl item, int value) {
      boolean result = false;
      if (value == 0x0) {
         result = this.isFlagSet(item.value);
      }
      return result;
   }

   public final boolean handleCommand(int code, int key) {
      boolean released = code == -121;
      boolean handled = false;
      if (code != -119) {
         handled = GameContext2.getCheatInput().handleKey(key, released);
      }
      if (!handled) {
         handled = released? this.isKeyPressed(key): ((code == -119)? this.hasExtraInput(): this.isKeyHeld(key));
      }
      if (!handled) {
         if (key == 6) {
            this.leftCommand.stopIfActive(!released);
            return true;
         }
         if (key == 5) {
            this.rightCommand.stopIfActive(!released);
            return true;
         }
      }
      return handled;
   }

   public void loadResource() {
      this.resource = ResourceCache.getEntry(this.resourceId);
      this.data = this.resource.handle;
   }

   public void syncRoot() {
      if (rootWidget != null) {
         this.rightCommand.target = ObjectLookup.toggle(this.data, 1);
         this.leftCommand.target = ObjectLookup.toggle(this.data, 2);
         this.rootWidget.setContainer(this.animator);
      }
   }
}

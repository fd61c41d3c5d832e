/**
 * Screen controller: routes action keys to screen transitions and game commands.
 */

public class ScreenController {

    /**
     * Queue that receives each screen to display; display and refresh submit to it.
     */
    public ActionQueue screens;
    /**
     * Stack of open screens: show pushes, goBack pops, and several commands clear it.
     */
    public Navigator navigator;
    
    /**
     * Must be called before any dispatch, since both fields are used without null checks.
     */
    public final void init(ActionQueue screens, Navigator navigator) {
        this.screens = screens;
        this.navigator = navigator;
    }

    public boolean dispatch(int actionKey) {
    	// Not final, and every internal re-dispatch goes through it, so an override also sees
    	// chained keys such as -93 or -84.
    	return handleCommand(actionKey);
    }
    
    /**
     * Tries the action key, navigation and system handlers in turn
     */
    public final boolean handleCommand(int actionKey)
    {
        // Order matters: the default case in handleNavigation tries to build a screen for any key,
        // so a key reaches handleSystemCommand only when createScreenFor returns null for it.
        return handleActionKey(actionKey) || handleNavigation(actionKey) || handleSystemCommand(actionKey);
    }

    public final void dispatchCode(int actionKey)
    {
        // Same as dispatch, but the handled result is dropped.
        dispatch(actionKey);
    }

    /**
     * Handles navigation commands, e.g. back, clear and screen creation
     */
    public final boolean handleNavigation(int actionKey)
    {
        Navigator nav = navigator;
        boolean handled = true;
        switch(actionKey)
        {
            case -87:
                handleCancel();
                break;

            case -86:
                pushStartScreens();
                break;

            case -85:
                nav.clear();
                // Clears the stack so the game screen from -33, a GameScreen4 with id 28, is its
                // only entry.
                show(createScreenFor(-33));
                break;

            case -84:
                nav.clear();
                show(createScreenFor(-32));
                break;

            case -83:
                refresh();
                break;

            case -76:
                goBack();
                break;

            // Empties the stack without displaying anything.
            case -65:
                nav.clear();
                break;
            
            default: 
        	{
        		// Unknown keys fall back to screen creation; a null result leaves handled false.
        		Screen screen = createScreenFor(actionKey);
                if(screen != null)
                    show(screen);
                else
                    handled = false;
                break;
        	} 
        }
        return handled;
    }

    /**
     * Handles game commands, e.g. sound, game mode and scene changes
     */
    public final boolean handleSystemCommand(int actionKey)
    {
    	GameContext2 ctx = GameContext2.getContext();
    	SceneManager stack = GameContext2.getSceneManager();
        SlotTable setup = SlotTable.getShared();
        boolean handled = true;
        
        switch(actionKey)
        {
        	case -93:
        	{
        		// With a saved game, the -40 prompt is shown instead: a StatusIcon whose action
        		// keys are -81, which enters the setup, and -18, which pops the prompt, discards
        		// the save and continues with handleChoice.
        		if(SceneManager.hasSavedGame(setup))
        		{
        			dispatch(-40);
        			break;
        		}
        		handleChoice(setup);
        		break;
        	}
            case -82: 
            {
            	GameContext2.flushAll();
            	dispatch(-76);
            	break;
            }
            case -81: 
            case -79: 
            {
            	// Enters the shared setup into the scene manager, then -85 shows a fresh game
            	// screen.
            	stack.enter(setup);
            	dispatch(-85);
            	break;
            }
            case -80: 
            {
            	stack.saveCurrent();
                break;
            }
            case -77: 
            {
            	closeDialog();
            	break;
            }
            case -75:
            {
                ctx.finishAndExit();
                break;
            }
        	case -67:
        	{
        		SoundSettings.setSound(false);
                break;
        	}
        	case -66:
        	{
        		SoundSettings.setSound(true);
                break;
        	}
            case -22: 
            {
            	stack.saveCurrent();
            	dispatch(-84);
            	break;
            }
        	case -18:
        	{
        		navigator.pop();
        		SceneManager.discardSave(setup);
        		handleChoice(setup);
	            break;
        	}
            case -14: 
            {
            	stack.saveCurrent();
                dispatch(-75);
                break;
            }
            // The keys -12 to -1 form three chains ending in -93: -10 sets mode 1 single player,
            // -4 sets multiplayer and leaves mode unchanged, and -1 sets mode 0 single player. The
            // keys -11, -5 and -2 pop the top screen first, while -12, -6 and -3 do not.
            case -12:
            {
            	dispatchCode(-10);
            	break;
            }
        	case -11:
        	{
        		navigator.pop();
        		dispatch(-10);
        		break;
        	}
        	case -10:
        	{
        		setup.mode = 1;
        		setup.multiplayer = false;
        		dispatch(-93);
        		break;
        	}
            case -9:
            {
            	SceneManager.stepCurrent();
                dispatch(-85);
                break;
            }
        	case -6:
        	{
        		dispatchCode(-4);
            	break;
        	}
        	case -5:
        	{
        		navigator.pop();
            	dispatch(-4);
            	break;
        	}
        	case -4:
        	{
        		setup.multiplayer = true;
        		dispatch(-93);
        		break;
        	}
        	case -3:
        	{
        		dispatchCode(-1);
        		break;
        	}
        	case -2:
        	{
        		navigator.pop();
        		dispatch(-1);
        		break;
        	}
        	case -1:
        	{
        		setup.mode = 0;
        		setup.multiplayer = false;
        		// Trace with no saved game: mode 0, then -93, handleChoice, -16, and
        		// createScreenFor(-16) builds a GameScreen3 because mode is 0.
        		dispatch(-93);
        		break;
        	}
            default:
                handled = false;
                break;
        }
        return handled;
    }
    
    public final void closeDialog()
    {
        // The save banks are written before the current screen is told to switch with phase 1.
        GameContext2.getSaveBanks().save();
        Screen screen = ActionQueue.getCurrent();
        if(screen != null)
        {
            screen.onSwitch(1);
        }
    }

    public final void handleChoice(SlotTable setup)
    {
        if(setup.multiplayer)
            dispatch(-17);
        else
            dispatch(-16);
    }

    public final boolean handleActionKey(int actionKey)
    {
        Navigator nav = navigator;
        boolean handled = true;
        if(actionKey == -78)
        {
        	// -78 reports handled even when no menu was pushed, so the key never reaches the other
        	// handlers.
        	if(openGameMenuIfPlaying())
                display(nav.top());
        } else
        {
            handled = false;
        }
        return handled;
    }

    public final boolean handleCancel()
    {
        boolean handled = true;
        goBack();
        return handled;
    }

    /**
     * Pushes the default screens and shows the top one
     */
    public final boolean pushStartScreens()
    {
        // Zero-terminated list. Screens are pushed in order, so the -30 screen ends on top and is
        // the one displayed; keys with no screen are skipped.
        int queuedKeys[] = new int[5];
        queuedKeys[0] = -32;
        queuedKeys[1] = -31;
        queuedKeys[2] = -24;
        queuedKeys[3] = -30;
        queuedKeys[4] = 0;
        for(int i = 0; 
        		queuedKeys[i] != 0;
        		i++)
        {
            Screen screen = createScreenFor(queuedKeys[i]);
            if(screen != null)
                navigator.push(screen);
        }

        display(navigator.top());
        return true;
    }

    /**
     * Pushes screen -35 when the top screen has id 28
     */
    public final boolean openGameMenuIfPlaying()
    {
        boolean pushed = false;
        Navigator nav = navigator;
        Screen current = nav.top();
        // 28 is the id createScreenFor gives the GameScreen4 built for -33.
        if(current != null && current.screenId == 28)
        {
            nav.push(createScreenFor(-35));
            pushed = true;
        }
        return pushed;
    }

    /**
     * Creates the screens not covered by createScreenFor
     */
    public final Screen createScreen(int actionKey)
    {
        Screen s = null;
        StoreCatalog catalog = GameContext2.getStoreCatalog();
        boolean registered;
        ShortText propertyKey;
        
        if (actionKey == -42)
        {
        	s = new GroupLayout(16, 81930, 13, 14, 0, 8, -76, 6);
        }
        else if (actionKey == -46 || actionKey == -47)
        {
            // -47 gets action -49, and -46 gets -48.
            s = new StatusIcon(18, 90123, actionKey == -47 ? -49 : -48, -76, 23);
        }
        else if (actionKey == -43)
    	{
    		s = new BattleScreen(17, 106509);
    	}
        else if(actionKey == -41) { 
    		// -41 is an alias for -43.
    		s = createScreen(-43);
        }
        else if(actionKey == -48)
        {
        	// -48 and -49 create no screen: they build a URI from the catalog buffer and dispatch
        	// -84 only when ItemValidator rejects it. The result is null either way, so
        	// handleCommand still reports the key unhandled.
        	registered = StoreCatalog.isRegistered();
        	propertyKey = new ShortText(StoreCatalog.buildBuyUri(catalog.buffer));
        	if(!ItemValidator.getInstance().isAllowed(propertyKey, registered)) {
        		dispatch(-84);
        	}
        }    
        else if(actionKey == -49)
        {
        	registered = StoreCatalog.isRegistered();
        	propertyKey = new ShortText(StoreCatalog.buildCatUri(catalog.buffer));
        	if(!ItemValidator.getInstance().isAllowed(propertyKey, registered)) {
        		dispatch(-84);
        	}
        }     
        return(s);
    }

    public final void refresh()
    {
        Screen screen = navigator.top();
        // Resubmits the top screen without pushing it again.
        if(screen != null)
            screens.submit(screen);
    }

    public final void goBack()
    {
        Navigator nav = navigator;
        nav.pop();
        // If popping empties the stack, nothing is displayed.
        Screen s = nav.top();
        if(s != null) {
            display(s);
        } 
    }

    public final void show(Screen screen) {
        navigator.push(screen);
        display(screen);
    }
    
    public final void display(Screen screen) {
        screens.submit(screen);
    }

    /**
     * Creates the screen for an action key, falling back to createScreen
     */
    public final Screen createScreenFor(int actionKey)
    {
    	Screen screen = null;
    	SlotTable setup = SlotTable.getShared();
        
    	switch(actionKey) {
    		case -51:
    		{
    			screen = new StatusIcon(26, 90123, -82, -76, 14);
    			break;
    		}
    		case -40:
    		{
    			screen = new StatusIcon(25, 90123, -81, -18, 13);
    			break;
    		}
    		case -39:
    		{
    			screen = new StatusIcon(24, 90123, -22, -76, 12);
    			break;
    		}
    		case -38:
    		{
    			screen = new StatusIcon(22, 90123, -75, -76, 10);
    			break;
    		}
		    case -37:
		    {
		        screen = new OptionsPanel(11, 57351);
		        break;
		    }
		    case -36:
		    {
		        screen = new SettingsScreen(13, 65544);
		        break;
		    }
		    case -35:
		    {
		        screen = new OffsetPanel(15, 73737);
		        break;
		    }
			case -33:
			{		
				// The resource id comes from ResourceCache.chunkId() at creation time rather than
				// from a constant.
				screen = new GameScreen4(28, ResourceCache.chunkId());
			    break;
			}
			case -32:
			{
				screen = new StatusScreen3(9, 49158);
				break;
			}
			case -31:
		    {
		        screen = new ResultScreen(3, 24579, 3000);
		        break;
		    }
		    case -30:
		    {
		    	screen = new ScorePanel(6, 98316);
		        break;
		    }
			case -24:
			{
		        screen = new ScoreTier(2, 40965, 3000);
			    break;
			}
			case -21:
			{
			    screen = new StatusIcon(23, 90123, -75, -76, 17);
			    break;
			}
			case -20:
			{
			    screen = new StatusIcon(24, 90123, -84, -76, 16);
			    break;
			}
		    case -17:
		    {
		        screen = new SetupScreen(33, 155667);
		        break;
		    }
		    case -16:
		    {
	            // The shared setup's mode picks the screen: 0 gives a GameScreen3, and any other
	            // value a ListPanel.
	            if(setup.mode == 0)
	            	screen = new GameScreen3(31, 172053);
	            else
	            	screen = new ListPanel(32, 188439);
	            break;
		    }
			case -13:
			{
			    screen = new StatusIcon(23, 90123, -14, -76, 11);
			    break;
			}
			case -8:
			{
			    screen = new StatusIcon(26, 90123, -9, -76, 15);
			    break;
			}
			case -7:
			{
			    screen = new StatusScreen2(12, 147474);
			    break;
			}
			default:
            	break; 
		}
        // Keys absent from this switch go to createScreen, which may also return null.
        if (screen == null) {
        	screen = createScreen(actionKey);
        }
        return screen;
	}
}

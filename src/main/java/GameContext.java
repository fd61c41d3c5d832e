/*
 * Holds shared game references such as the root Game, session state and audio control. getInstance
 * returns the context kept in a static field of the main game class.
 */
import java.util.Vector;

public final class GameContext
{
  public int score;
  public Game root;
  public SessionState state;
  public NetworkSelector display;
  public ItemValidator input;
  public SharedState renderer;
  public VolumeControl2 audio;
  public Vector pending = QueueUtil.createList();
  public trivialpursuit game;

  public static GameContext getInstance() {
    return trivialpursuit.context;
  }
}

package tacx.unified.virtualgear;

import tacx.unified.InstanceManager;
import tacx.unified.settings.ResourceManager;

/**
 * Represents a sprocket with gear teeth
 */
public class Sprocket
{
    private String mName;
    private GearTeeth mTeeth;
    private int mPosition;

    /**
     * Public constructor for the sprocket.
     * Uses default resource manager implementation.
     *
     * @param position real position of the sprocket (first, second ... )
     * @param teeth    teeth for this sprocket
     */
    public Sprocket(int position, GearTeeth teeth)
    {
        this(position, teeth, InstanceManager.resourceManager());
    }

    /**
     * Constructor for the sprocket with the given resource manager.
     *
     * @param position        real position of the sprocket (first, second ... )
     * @param teeth           teeth for this sprocket
     * @param resourceManager used for the name of the instance
     */
    public Sprocket(int position, GearTeeth teeth, ResourceManager resourceManager)
    {
        // The name is fixed at construction from position + 1, e.g. position 4 gives 5. setTeeth
        // never changes it.
        mName = resourceManager.getPhrase(
                resourceManager.getStringByKey("sprocket_label"),
                "sprocket_position", Integer.toString(position + 1));

        mTeeth = teeth;
        mPosition = position;
    }

    /**
     * Get the name of the sprocket. The name is filled with the position of this sprocket plus one,
     * for ex. position == 4 means the name will contain 5,
     * because position counting starts from 0.
     *
     * @return name with number for the sprocket.
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Get the real sprocket position
     *
     * @return position of the sprocket
     */
    public int getPosition()
    {
        return mPosition;
    }

    /**
     * Set teeth to this sprocket.
     *
     * @param teeth the teeth for this sprocket
     */
    public void setTeeth(GearTeeth teeth)
    {
        // No checks here. Neighbour ordering and teeth limits are enforced only by Gear.
        mTeeth = teeth;
    }

    /**
     * Get the teeth of this sprocket
     *
     * @return the teeth
     */
    public GearTeeth getTeeth()
    {
        return mTeeth;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Sprocket))
        {
            return false;
        }
        boolean isEqual = true;
        Sprocket otherSprocket = (Sprocket) o;

        // The localized name takes part, so equal positions and teeth built with different
        // sprocket labels compare unequal.
        isEqual &= otherSprocket.getName().equals(this.mName);
        isEqual &= otherSprocket.getPosition() == this.mPosition;
        // Null teeth equal only null teeth.
        if (otherSprocket.getTeeth() != null)
        {
            isEqual &= otherSprocket.getTeeth().equals(this.mTeeth);
        }
        else
        {
            isEqual &= this.mTeeth == null;
        }

        return isEqual;
    }
}

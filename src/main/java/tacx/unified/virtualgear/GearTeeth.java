package tacx.unified.virtualgear;

import tacx.unified.InstanceManager;
import tacx.unified.settings.ResourceManager;

/**
 * The class which represent gear teeth, which better name is "chainring"
 */
public class GearTeeth
{
    /**
     * The name is resolved once in the constructor and never rebuilt.
     */
    private String mName;
    private int mValue;
    private boolean mIsEnabled;

    /**
     * Public constructor for the GearTeeth.
     * Uses default resource manager implementation.
     * <p>
     * Creates enabled gear teeth.
     *
     * @param value teeth value
     */
    public GearTeeth(int value)
    {
        this(value, true);
    }

    /**
     * Public constructor for the GearTeeth.
     * Uses default resource manager implementation.
     *
     * @param value   teeth value
     * @param enabled true if these teeth are enabled or false otherwise
     */
    public GearTeeth(int value, boolean enabled)
    {
        this(value, enabled, InstanceManager.resourceManager());
    }

    /**
     * Constructor for the GearTeeth with the given resource manager.
     *
     * @param value           teeth value
     * @param enabled         true if these teeth are enabled or false otherwise
     * @param resourceManager used for the name of the instance
     */
    public GearTeeth(int value, boolean enabled, ResourceManager resourceManager)
    {
        mValue = value;
        mIsEnabled = enabled;
        if (enabled)
        {
            // Enabled teeth get the teeth label with num_of_teeth filled in. Disabled teeth get
            // one fixed label whatever their value.
            mName = resourceManager.getPhrase(resourceManager.getStringByKey("teeth_label"), "num_of_teeth", Integer.toString(value));
        }
        else
        {
            mName = resourceManager.getStringByKey("teeth_disabled");
        }
    }

    /**
     * Get the name of this teeth
     *
     * @return its name
     */
    public String getName()
    {
        return mName;
    }

    public String getShortName()
    {
        // Disabled teeth report "0" here even though getValue keeps the stored value.
        return mIsEnabled ? Integer.toString(mValue) : "0";
    }

    /**
     * Get the value
     *
     * @return the value of these teeth
     */
    public int getValue()
    {
        return mValue;
    }

    /**
     * Whether this gear teeth are enabled or not
     *
     * @return true if they are enabled
     */
    public boolean isEnabled()
    {
        return mIsEnabled;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof GearTeeth))
        {
            return false;
        }
        GearTeeth teeth = (GearTeeth) o;
        // The name is ignored, so labels from different resource managers do not matter. Disabled
        // teeth with different values are still unequal.
        return mValue == teeth.getValue() && mIsEnabled == teeth.isEnabled();
    }
}

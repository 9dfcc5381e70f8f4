package tacx.unified.virtualgear;

import java.util.LinkedList;
import java.util.List;

import tacx.unified.InstanceManager;
import tacx.unified.settings.ResourceManager;

/**
 * The gear which is a list of sprockets.
 * It handles the validation of the gear, the auto-fill
 * for the empty sprockets and the selection of the sprocket.
 */
public class Gear
{
    private static final String GEAR_TEETH_SEPARATOR = "-";

    private List<Sprocket> mSprockets;
    private GearType mType;
    /**
     * Index into mSprockets, with -1 meaning no selection. Neither constructor assigns it, so a
     * new gear starts with sprocket 0 selected.
     */
    private int mSelectedSprocket;
    private final ResourceManager mResourceManager;

    /**
     * Public constructor which uses the default resource manager implementation.
     *
     * @param type type of this gear
     */
    public Gear(GearType type)
    {
        this(type, InstanceManager.resourceManager());
    }

    /**
     * Package-private constructor with the given resource manager.
     *
     * @param type            type of this gear
     * @param resourceManager the resource manager
     */
    Gear(GearType type, ResourceManager resourceManager)
    {
        mType = type;
        // Sprockets start enabled with consecutive teeth counted from the type's smallest end.
        // FRONT gets 22, 23, 24 and CASSETTE gets 40, 39, ... 29, so neighbours already satisfy
        // the strict ordering that setTeethForSprocket keeps.
        mSprockets = new LinkedList<>();

        for (int i = 0; i < mType.getNumberOfSprockets(); i++)
        {
            int teeth;
            if (mType.isAscending())
            {
                teeth = type.getMinTeeth() + i;
            }
            else
            {
                teeth = type.getMaxTeeth() - i;
            }
            // Sprockets and their teeth use the default resource manager, not the given one. Only
            // the summary labels use mResourceManager.
            mSprockets.add(new Sprocket(i, new GearTeeth(teeth, true)));
        }

        mResourceManager = resourceManager;
    }

    /**
     * Get type
     *
     * @return type of gear
     */
    public GearType getType()
    {
        return mType;
    }

    /**
     * Get all the sprockets of this gear
     *
     * @return list of sprockets
     */
    public List<Sprocket> getSprockets()
    {
        // Returns the internal list itself, so teeth set through it skip the neighbour and range
        // checks.
        return mSprockets;
    }

    /**
     * If there is a selected sprocket this method returns it,
     * it returns null otherwise
     *
     * @return sprocket or null
     */
    public Sprocket getSelectedSprocket()
    {
        if (!hasSprocketSelection())
        {
            return null;
        }
        return mSprockets.get(getSelectedSprocketPosition());
    }

    /**
     * Get the currently selected sprocket position
     *
     * @return position of the selected gear
     */
    public int getSelectedSprocketPosition()
    {
        return mSelectedSprocket;
    }

    /**
     * Sets the current selected sprocket to the given position (0-11 or 0-2)
     *
     * @param position which sprocket has to be selected
     */
    public void setSelectedSprocketPosition(int position)
    {
        // Out-of-range positions are ignored and the previous selection stays. -1 can only be set
        // through clearSprocketSelection.
        if (position >= 0 && position < mType.getNumberOfSprockets())
        {
            mSelectedSprocket = position;
        }
    }

    /**
     * Clears the selection of sprockets
     */
    public void clearSprocketSelection()
    {
        mSelectedSprocket = -1;
    }

    /**
     * Checks whether there is a sprocket selection or not
     *
     * @return true if there a selection
     */
    public boolean hasSprocketSelection()
    {
        return mSelectedSprocket != -1;
    }

    /**
     * Get a list of the enabled teeth of this gear
     *
     * @return list of enabled GearTeeth
     */
    public List<GearTeeth> getEnabledTeeth()
    {
        List<GearTeeth> enabledTeeth = new LinkedList<GearTeeth>();

        for (Sprocket sprocket : getSprockets())
        {
            // Keeps position order, so a cassette lists its largest teeth first.
            if (sprocket.getTeeth().isEnabled()) enabledTeeth.add(sprocket.getTeeth());
        }

        return enabledTeeth;
    }

    /**
     * Get an array of the enabled teeth of this gear
     *
     * @return array with the values of the enabled teeth
     */
    public int[] getEnabledTeethArray()
    {
        List<GearTeeth> enabledTeeth = getEnabledTeeth();
        int[] enabledTeethArray = new int[enabledTeeth.size()];

        for (int i = 0; i < enabledTeeth.size(); i++)
        {
            GearTeeth gearTeeth = enabledTeeth.get(i);
            enabledTeethArray[i] = gearTeeth.getValue();
        }

        return enabledTeethArray;
    }

    /**
     * Sets the teeth of the currently selected sprocket to the given teeth.
     * If there is no sprocket selection this method will do nothing.
     * The given teeth are validated against the neighbouring sprockets; when they
     * do not fit, the selection may move to a neighbour instead of setting the teeth.
     *
     * @param teeth new teeth of the selected sprocket
     */
    public void setTeeth(GearTeeth teeth)
    {
        if (!hasSprocketSelection())
        {
            return;
        }

        setTeethForSprocket(teeth, getSelectedSprocketPosition());
    }

    /**
     * Validation for the given teeth. If the teeth don't satisfy certain conditions, the selection
     * may be reloaded to different position.
     *
     * @param teeth    which is about to be setted.
     * @param position where in the list (of sprockets) is about to be setted.
     */
    private void setTeethForSprocket(GearTeeth teeth, int position)
    {
        Sprocket sprocket = mSprockets.get(position);

        // The smaller neighbour is the one expected to hold fewer teeth. That is the previous
        // index for ascending types and the next index for descending ones.
        int smallerNeighbourPosition = mType.isAscending() ? position - 1 : position + 1;
        int biggerNeighbourPosition = mType.isAscending() ? position + 1 : position - 1;

        GearTeeth smallerNeighbour = isPositionValid(smallerNeighbourPosition) ?
                mSprockets.get(smallerNeighbourPosition).getTeeth() : null;

        GearTeeth biggerNeighbour = isPositionValid(biggerNeighbourPosition) ?
                mSprockets.get(biggerNeighbourPosition).getTeeth() : null;

        // A value that does not stay strictly between the enabled neighbours is not stored.
        // Instead the selection moves to the neighbour it collides with.
        if (isValidGearTeeth(smallerNeighbour) &&
                teeth.getValue() <= smallerNeighbour.getValue())
        {
            mSelectedSprocket = smallerNeighbourPosition;
            return;
        }

        if (isValidGearTeeth(biggerNeighbour) &&
                teeth.getValue() >= biggerNeighbour.getValue())
        {
            mSelectedSprocket = biggerNeighbourPosition;
            return;
        }

        // A value below the minimum at a side with no enabled smaller neighbour is never stored.
        // The sprocket is disabled only when its bigger neighbour is enabled.
        if (!isValidGearTeeth(smallerNeighbour) &&
                (teeth.getValue() < mType.getMinTeeth()))
        {
            if (isValidGearTeeth(biggerNeighbour))
            {
                forceDisableSprocket(position);
            }

            return;
        }

        // A value above the maximum with no enabled bigger neighbour is dropped and the selection
        // stays.
        if (!isValidGearTeeth(biggerNeighbour) &&
                (teeth.getValue() > mType.getMaxTeeth())) return;

        // An in-range value next to a disabled bigger neighbour moves on to that neighbour, one
        // index per recursion, so depth is bounded by the sprocket count. Example: FRONT with 22,
        // off, off selected at 0 and setting 30 ends with 30 stored at position 2, while position
        // 1 stays disabled.
        if (
                teeth.getValue() >= mType.getMinTeeth() &&
                        biggerNeighbour != null &&
                        !isValidGearTeeth(biggerNeighbour)
                )
        {
            mSelectedSprocket = biggerNeighbourPosition;
            setTeethForSprocket(teeth, biggerNeighbourPosition);
            return;
        }

        // Here the value is strictly between any enabled neighbours and not past min or max on a
        // side without one.
        sprocket.setTeeth(teeth);
    }

    /**
     * Sets certain teeth to certain position of sprocket in the gear. No validation applied.
     *
     * @param teeth    new teeth to be setted.
     * @param position where to set it.
     */
    public void forceSetTeeth(GearTeeth teeth, int position)
    {
        // Skips every range and ordering check, so the order setTeethForSprocket relies on can be
        // broken.
        Sprocket sprocket = mSprockets.get(position);
        sprocket.setTeeth(teeth);
    }

    /**
     * Disables the last selected sprocket.
     * The "currently selected sprocket" means:
     * the last selected one (using setSelectedSprocketPosition(int position))
     * if that is called at least once or, if setSelectedSprocketPosition(int position) is never called
     * getSelectedSprocketPosition() return 0.
     */
    public void forceDisableSprocket()
    {
        // Needs a selection. At -1 the list lookup throws IndexOutOfBoundsException.
        Sprocket sprocket = mSprockets.get(getSelectedSprocketPosition());
        // Disabled teeth always carry the minimum value, so all disabled teeth of one type compare
        // equal.
        sprocket.setTeeth(new GearTeeth(mType.getMinTeeth(), false));
    }

    /**
     * Disables the sprocket on the given postition.
     *
     * @param position of the sprocket to be disabled.
     */
    public void forceDisableSprocket(int position)
    {
        Sprocket sprocket = mSprockets.get(position);
        sprocket.setTeeth(new GearTeeth(mType.getMinTeeth(), false));
    }

    /**
     * Helper method that defines whether the given position can be applied to this gear or not.
     *
     * @param position sprocket position to check
     * @return true if the given position is a valid one
     */
    private boolean isPositionValid(int position)
    {
        return position >= 0 && position < mType.getNumberOfSprockets();
    }

    /**
     * Helper method that defines whether the given gear teeth can be applied to this gear or not.
     *
     * @param teeth teeth to check
     * @return true if the given teeth are a valid
     */
    private boolean isValidGearTeeth(GearTeeth teeth)
    {
        return teeth != null && teeth.isEnabled();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Gear))
        {
            return false;
        }

        Gear otherGear = (Gear) o;

        // Selection, type and the sprockets in order all take part. The resource manager does not.
        boolean isEqual = otherGear.getSelectedSprocketPosition() == this.getSelectedSprocketPosition();

        isEqual &= otherGear.getType() == this.mType;

        if (otherGear.getSprockets() == null)
        {
            isEqual &= (this.mSprockets == null);
        }
        else
        {
            if (this.mSprockets == null)
            {
                return false;
            }

            if (otherGear.getSprockets().size() != this.mSprockets.size())
            {
                return false;
            }

            for (int i = 0; i < otherGear.getSprockets().size(); i++)
            {
                isEqual &= otherGear.getSprockets().get(i).equals(this.mSprockets.get(i));
            }
        }

        return isEqual;
    }

    private String getSprocketShortSummaryPrefix()
    {
        StringBuilder builder = new StringBuilder();
        // 1 to 3 enabled teeth use named labels. 4 or more use the n-speed label followed by the
        // count, e.g. 12 gives that label plus "12 ". With none enabled the prefix is just "-".
        int enabledTeethCount = getEnabledTeeth() != null ? getEnabledTeeth().size() : 0;
        if (enabledTeethCount > 0)
        {
            switch (enabledTeethCount)
            {
                case 1:
                    builder.append(mResourceManager.getStringByKey("single_gear_label"));
                    break;
                case 2:
                    builder.append(mResourceManager.getStringByKey("double_gear_label"));
                    break;
                case 3:
                    builder.append(mResourceManager.getStringByKey("triple_gear_label"));
                    break;
                default:
                    builder.append(mResourceManager.getStringByKey("n_speed_gear_label"));
                    builder.append(enabledTeethCount);
            }
            builder.append(" ");
        }
        else
        {
            builder.append(GEAR_TEETH_SEPARATOR);
        }

        return builder.toString();
    }

    /**
     * Get short summary of the gear
     *
     * @return representing short name for the gear. It is not unique id for the gear.
     */
    public String getSprocketShortSummary()
    {
        StringBuilder builder = new StringBuilder();

        builder.append(getSprocketShortSummaryPrefix());

        // The prefix starts with the separator when no teeth are enabled. The bracketed list is
        // then left out and the summary is "-".
        if (builder.indexOf(GEAR_TEETH_SEPARATOR) != 0)
        {
            builder.append("(");
            // A cassette shows only its first and last enabled values, e.g. "(40-29)" by default.
            // A front gear shows all values, e.g. "(22-23-24)".
            builder.append(getTeethConfigurationSummary(GearType.CASSETTE == this.getType()));
            builder.append(")");
        }

        return builder.toString();
    }

    private String getTeethConfigurationSummary(boolean onlyTwoExtremes)
    {
        StringBuilder builder = new StringBuilder();

        // pos counts only enabled teeth, so the extremes are the first and last enabled values. A
        // single enabled value prints alone without a separator.
        int pos = 0;
        int count = getEnabledTeeth().size();
        for (GearTeeth teeth : getEnabledTeeth())
        {
            //Add the teeth value to the stringBuilder
            if (teeth.isEnabled() && !(
                    onlyTwoExtremes &&
                            pos != 0 &&
                            pos != count - 1)
                    )
            {
                builder.append(pos != 0 && teeth.isEnabled() ?
                        GEAR_TEETH_SEPARATOR : "");
                builder.append(teeth.getValue());
            }
            pos++;
        }

        return builder.toString();
    }

    /**
     * Every enabled value joined by "-". Empty when none are enabled.
     */
    public String getTeethConfigurationSummary()
    {
        return getTeethConfigurationSummary(false);
    }
}

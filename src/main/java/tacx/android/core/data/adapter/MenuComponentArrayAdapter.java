package tacx.android.core.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tacx.android.core.R;
import tacx.android.core.data.menu.MenuComponent;
import tacx.android.core.data.menu.SectionComponent;

public class MenuComponentArrayAdapter extends ArrayAdapter<MenuComponent>
{
	public static final int TYPE_COMPONENT = 0;
	public static final int TYPE_HEADER = 1;
	public static final int TYPE_SECTION = 2;
	public static final int TYPE_TRAINING = 3;

	/**
	 * Must stay one above the highest TYPE_ constant, because getItemViewType returns type() as is
	 * and list views need types below this count.
	 */
	public static final int TYPE_MAX_COUNT = 4;

	/* Array data */
	private List<MenuComponent> data = null;

	/* Row resources */
	private int layoutResourceId, layoutHeaderResourceId;

	/* Current context */
	private Context context;

	/**
	 * Constructor for this adapter.
	 *
	 * @param context              Current context
	 * @param layoutResourceId     Layout of a regular row
	 * @param layoutHeaderResource Layout of a header row
	 * @param data                 Array Data
	 */
	public MenuComponentArrayAdapter(Context context, int layoutResourceId, int layoutHeaderResource,
									 List<MenuComponent> data)
	{
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.layoutHeaderResourceId = layoutHeaderResource;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		View row = convertView;
		MenuComponentHolder holder;
		MenuComponent menuComponent = data.get(position);

		if (row == null)
		{
			// The context must be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			holder = new MenuComponentHolder();

			/* Depending on type of component, inflate different resource */
			if (menuComponent.isHeader())
			{
				row = inflater.inflate(layoutHeaderResourceId, parent, false);
			}
			else
			{
				// Only regular rows get availability text and an image. In header rows these
				// holder fields stay null, which is why they are null-checked below.
				row = inflater.inflate(layoutResourceId, parent, false);
				holder.availableText = row.findViewById(R.id.menu_available_text);
				holder.rowImage = row.findViewById(R.id.row_image);
			}

			holder.menuText = row.findViewById(R.id.menu_text);
			holder.menuSecondaryText = row.findViewById(R.id.menu_secondary_text);
			row.setTag(holder);
		}
		else
		{
			// Rows are recycled per view type, so this relies on type() agreeing with isHeader().
			// Otherwise the holder may not match the layout.
			holder = (MenuComponentHolder)row.getTag();
		}

		/* In case the component is disabled, show the availability text */
		if (menuComponent.isEnabled()
				&& holder.availableText != null)
		{
			holder.availableText.setVisibility(View.GONE);
		}
		else if (holder.availableText != null)
		{
			holder.availableText.setVisibility(View.VISIBLE);
		}

		/* Main text of a row */
		holder.menuText.setText(menuComponent.getTitle());

		/* Secondary text */
		if (holder.menuSecondaryText != null)
		{
			holder.menuSecondaryText.setText(menuComponent.getSecondaryText());
		}

		/* Image is shown only for SectionComponents */
		if (menuComponent instanceof SectionComponent)
		{
			Bitmap rowImage = ((SectionComponent)menuComponent).getRowImage();
			if (rowImage != null)
			{
				// holder.rowImage is only set for non-header rows. SectionComponent.isHeader()
				// returns false, so the image view is present here.
				holder.rowImage.setImageBitmap(rowImage);
				holder.rowImage.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.rowImage.setVisibility(View.GONE);
			}
		}

		return row;
	}

	@Override
	public int getItemViewType(int position)
	{
		MenuComponent menuComponent = data.get(position);
		return menuComponent.type();
	}

	@Override
	public int getViewTypeCount()
	{
		return TYPE_MAX_COUNT;
	}

	@Override
	public boolean isEnabled(int position)
	{
		MenuComponent menuComponent = data.get(position);
		return menuComponent.isEnabled();
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Some rows can be disabled, so the list must ask isEnabled for each position.
		return false;
	}

	/**
	 * Holder for items.
	 * We are holding all possible elements here, but they are inflated only when needed.
	 */
	static class MenuComponentHolder
	{
		TextView menuText;
		TextView menuSecondaryText;
		TextView availableText;
		ImageView rowImage;
	}
}

package com.zalbetia.adapters;

import android.content.Context;
import android.content.Intent;

import com.zalbetia.activities.ProviderDetails;
import com.zalbetia.model.Provider;

import java.util.ArrayList;

/**
 * Shows providers as "Last, First Middle" with section headings. A heading row is a Provider with
 * only a one-character last name; any other row opens that provider's details.
 */
public class ProvidersListAdapter extends HeadedListAdapter<Provider> {

	public ProvidersListAdapter(Context context, ArrayList<Provider> items) {
		super(context, items);
	}

	/**
	 * Headings are the Providers that AllProvidersDirectory inserts with only the initial set.
	 */
	@Override
	protected boolean isHeading(Provider provider) {
		return provider.getFirstName() == null && provider.getLastName() != null
				&& provider.getLastName().length() == 1;
	}

	/**
	 * The initial of a heading; otherwise "Last, First Middle", leaving out missing parts.
	 */
	@Override
	protected String getLabel(Provider provider) {
		if (isHeading(provider)) {
			return provider.getLastName();
		}
		StringBuilder name = new StringBuilder();
		if (provider.getLastName() != null) {
			name.append(provider.getLastName()).append(",");
		}
		if (provider.getFirstName() != null) {
			name.append(" ").append(provider.getFirstName());
		}
		if (provider.getMiddleName() != null) {
			name.append(" ").append(provider.getMiddleName());
		}
		return name.toString().trim();
	}

	@Override
	protected void open(Provider provider) {
		Intent intent = new Intent(context, ProviderDetails.class);
		intent.putExtra("providerID", provider.getId());
		intent.putExtra("department", provider.getDepartment());
		context.startActivity(intent);
	}
}

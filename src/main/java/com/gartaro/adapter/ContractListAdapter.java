package com.gartaro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gartaro.entity.ContactInfo;
import com.gartaro.leqixin.R;

import java.util.ArrayList;

/**
 * Address-list rows. The adapter keeps the list it is given, so changing that list and calling
 * notifyDataSetChanged updates the rows. With the catalog shown, the first row of each group of
 * equal initials carries the group letter: the upper-cased first character of firstWord, or "#"
 * when that is not a letter.
 *
 * Sections are "A".."Z" then "#". getPositionForSection answers the first row of that group, or -1
 * when no contact is in it.
 */
public class ContractListAdapter extends BaseAdapter implements SectionIndexer {

	private static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private ArrayList<ContactInfo> list;
	private Activity activity;
	//是否显示分组字母
	private boolean istvCatalogShow = true;

	public ContractListAdapter(ArrayList<ContactInfo> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	public void setIstvCatalogShow(boolean istvCatalogShow) {
		this.istvCatalogShow = istvCatalogShow;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_contact_list, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.txt_icl_catalog);
			holder.name = (TextView) convertView.findViewById(R.id.txt_icl_name);
			holder.department = (TextView) convertView.findViewById(R.id.txt_icl_department);
			holder.position = (TextView) convertView.findViewById(R.id.txt_icl_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactInfo contact = list.get(position);
		String letter = getCatalog(contact);
		if (istvCatalogShow && (position == 0 || !letter.equals(getCatalog(list.get(position - 1))))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(contact.getName());
		holder.department.setText(contact.getDepartment());
		holder.position.setText(contact.getPosition());
		return convertView;
	}

	//分组字母
	private static String getCatalog(ContactInfo contact) {
		String word = contact.getFirstWord();
		if (word != null && word.length() > 0) {
			String first = word.substring(0, 1).toUpperCase();
			if (first.matches("[A-Z]")) {
				return first;
			}
		}
		return "#";
	}

	@Override
	public Object[] getSections() {
		return SECTIONS;
	}

	@Override
	public int getPositionForSection(int section) {
		String letter = SECTIONS[section];
		for (int i = 0; i < list.size(); i++) {
			if (getCatalog(list.get(i)).equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= list.size()) {
			return 0;
		}
		String letter = getCatalog(list.get(position));
		for (int i = 0; i < SECTIONS.length; i++) {
			if (SECTIONS[i].equals(letter)) {
				return i;
			}
		}
		return 0;
	}

	static class ViewHolder {
		TextView catalog;
		TextView name;
		TextView department;
		TextView position;
	}
}

/*
 * Shows a customer book as a list in which each row has a company, name, phone number and type,
 * plus a button that opens the dialer. init fills customerList with sample data and attaches
 * CustomerAdapter. Every adapter method reads that same list, so the row count is the list's size.
 * onStart publishes this activity and the title view into Constant for other code to reach.
 */
package com.gartaro.leqixin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartaro.appsetting.Constant;
import com.gartaro.appsetting.MyApplication;
import com.gartaro.entity.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomerActivity extends Activity implements View.OnClickListener{

	private TextView txt_customer_book;
	private ListView lv_customer_book;
	private List<CustomerInfo> customerList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	MyApplication.getInstance().addActivity(this);//应用未退出前，处于activity栈中
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// init looks up views in the inflated layout, so it must come after setContentView.
		setContentView(R.layout.activity_customer);
		init();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Set on every start so the shared references follow whichever screen is in front.
		Constant.activity = this;
		Constant.textView = txt_customer_book;
	}
	
	private void init() {
		txt_customer_book = (TextView) findViewById(R.id.txt_customer_book);
		lv_customer_book = (ListView) findViewById(R.id.lv_customer_book);
		customerList = new ArrayList<>();
		// A single CustomerInfo instance is added 700 times, so the list holds 700 references to
		// one object and a change to it shows in every row.
		CustomerInfo c = new CustomerInfo();
		c.setCustomerCompany("示例公司");
		c.setCustomerName("张三");
		c.setCustomerTelphone("13000000000");
		c.setCustomerType("潜在");
		for(int i=0; i<700; i++){
			customerList.add(c);
		}
		
		CustomerAdapter customerAdapter = new CustomerAdapter();
		lv_customer_book.setAdapter(customerAdapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:
			finish();
			break;
		}
	}
	public class CustomerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Read on each call, so a change to customerList appears once the ListView asks again,
			// for example after notifyDataSetChanged.
			return customerList.size();
		}

		@Override
		public Object getItem(int position) {
			return customerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        // Inflates a row only when the ListView has none to recycle; with a null parent, the
	        // layout params of the row root from the XML are not applied.
	        if (convertView == null) {  
	            convertView = CustomerActivity.this.getLayoutInflater().inflate(  
	                    R.layout.item_customer_book, null);
	        }
	        // These lookups run for every row, recycled or new, since no holder caches them.
	        TextView txt_customer_company = (TextView) convertView.findViewById(R.id.txt_customer_company);
	        TextView txt_customer_name = (TextView) convertView.findViewById(R.id.txt_customer_name);
	        final TextView txt_customer_phone = (TextView) convertView.findViewById(R.id.txt_customer_phone);
	        ImageView img_customer_type = (ImageView) convertView.findViewById(R.id.img_customer_type);
	        TextView txt_customer_type = (TextView) convertView.findViewById(R.id.txt_customer_type);
	        txt_customer_company.setText(customerList.get(position).getCustomerCompany());
	        txt_customer_name.setText(customerList.get(position).getCustomerName());
	        txt_customer_phone.setText(customerList.get(position).getCustomerTelphone());
	        String type = customerList.get(position).getCustomerType();
	        txt_customer_type.setText(type);
	        // type must be non-null, or equals throws a NullPointerException while the row is
	        // being built.
	        if (type.equals("潜在")) {
				
			}else if (type.equals("意向")) {
				
			}
	        Button btn_customer_call = (Button) convertView.findViewById(R.id.btn_customer_call);
	        // A new listener is attached each time the row is bound, replacing the one left from
	        // the row's previous position.
	        btn_customer_call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Reads the number from this row's phone view at click time, so it dials
					// whatever that recycled view shows at that moment.
					Intent nt = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+txt_customer_phone.getText().toString()));
					startActivity(nt);
					
				}
			});
			return convertView;
			
		}
		
	}
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			
			}
		}
		
	};

}

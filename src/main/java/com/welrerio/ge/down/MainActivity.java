/*
 * Hosts the demo screen: it starts and binds the download service, wires the start and pause
 * buttons, and holds the state those helpers share. That state is the bound service, the current
 * task, the log buffer and the UI handler. Callbacks from the service append to logBuilder and
 * then signal htmlHandler with DOWNLOAD_STATE_CHANGED. Clicks do nothing until the service
 * connection has filled in the service field.
 */
package com.welrerio.ge.down;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetra.linkgame.pelvodex.R;
import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.util.Logger;
import com.welrerio.ge.service.DownService;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MainActivity extends Activity  {

	private Button downloadButton ;
	private Button pauseButton  = null;
	

   /**
    * Formats a byte count by dividing it by 1024; results above 1024 K are divided again and shown
    * in M with two decimals. For example, 1536 gives 1.5K and 3145728 gives 3.00M, while zero or
    * negative input yields an empty string.
    */
   public static String formatSize(double d){
		String string = "";
		if(d>0){
			DecimalFormat decimalFormat = new DecimalFormat("#.0");
			d = d/1024;
			if(d > 1024){
				decimalFormat = new DecimalFormat("#.00");
				string = decimalFormat.format(new BigDecimal(d/1024)) + "M";
			}else{
				string = decimalFormat.format(new BigDecimal(d)) + "K";
			}
		}
		return string;
	}
	
	EditText suffixInput = null;
	EditText prefixInput = null;

	DownService service = null;
	
	TextView titleView = null;
	TextView detailView= null;
	ProgressBar progressBar = null;
	
    StringBuilder logBuilder = new StringBuilder();

	/**
	 * The service keeps a single listener, so each call replaces it with a fresh callback. Before
	 * binding completes, the call does nothing.
	 */
	final void registerCallback() {
		if (service != null) {
			service.setCallback(new DownloadStatusCallback(this));
		}
	}

	static final int DOWNLOAD_STATE_CHANGED = 1;

    /**
     * The message is taken from the handler's pool, so the handler is already its target.
     */
    void sendStatusMessage(int what){
		Message m = htmlHandler.obtainMessage();
		m.what = what;
		htmlHandler.sendMessage(m);
	}
	
	Handler htmlHandler = new UiHandler(this);
	
	
	void logMessage(String msg) {
		String c = getClass().toString();
		Logger.info(c, msg);					
	}
	
	private void bindDownService() {
		// 启动下载service
		Intent intent = new Intent(this, DownService.class);
		// Starting the service before binding keeps it running independently of this binding.
		startService(intent);
		bindService(intent, new DownloadServiceConnection(this), BIND_AUTO_CREATE);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_welcome);
		// 初始化元素引用
		downloadButton =(Button) findViewById(R.id.download_button);
		prefixInput = (EditText) findViewById(R.id.prefix_input);
		suffixInput = (EditText) findViewById(R.id.suffix_input);
		downloadButton =(Button) findViewById(R.id.download_button);
		pauseButton = (Button) findViewById(R.id.pause_button);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		titleView = (TextView) findViewById(R.id.title_view);
		detailView = (TextView) findViewById(R.id.detail_view);
		
		// 绑定下载服务
		bindDownService();
		
		// 注册暂停下载点击响应器
		pauseButton.setOnClickListener(new PauseClickListener(this));
				
        // 注册下载点击响应器
		downloadButton.setOnClickListener(new StartDownloadListener(this));		

    }
	
	DownloadTask currentTask = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
	protected void onDestroy() {
    	android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
    

}

/*
 * Downloads a database file from a URL into app-private or external storage on a background
 * AsyncTask, stamps its schema version, and then sends the user to the next screen depending on
 * which activity started it. Each constructor stores its settings, computes both candidate paths
 * and immediately starts InstallTask, so construction alone triggers the download. In update mode
 * the installed Bible rows are read before the download and written back afterwards.
 * deleteDatabase removes a version's file from both locations and marks it uninstalled.
 */
package com.solmeren.publicdomainbible.db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.solmeren.publicdomainbible.activity.BibliaActivity;
import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.PaisActivity;
import com.solmeren.publicdomainbible.activity.StartActivity;
import com.solmeren.publicdomainbible.activity.VersoesActivity;
import com.solmeren.publicdomainbible.repository.BibliaDao;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * Criar dados ou atualizar
 *
 */
public class DatabaseInstaller {


	private	String internalPath;
	private	String externalPath;

	long startTime = 0;

	private	String internalMode="1";
	private	String externalMode="2";

	private String url;
	private String dbName;

	private boolean useExternal;
	private boolean updating;

	private Context context;

	private Intent intent;

	@Deprecated
	public DatabaseInstaller() {
		//padrao
	}

	/**
	 * @param context Contexto
	 * @param dbName Nome do banco
	 * @param url da url
	 * @param useExternal forca a instalação no diretório externo
	 * @param updating forca atualização do registro que está em memória com o arquivo no servidor
	 */
	public DatabaseInstaller(Context context, String dbName, String url, boolean useExternal, boolean updating) {

		this.context = context;
		this.dbName = dbName;
		this.url = url;
		this.useExternal = useExternal;
		this.updating = updating;


		// Positional contract read by install: index 0 is "update" or "0", 1 the storage mode, 2
		// the URL, 3 the file name.
		String[] params = new String[]{updating?"update":"0", useExternal? externalMode : internalMode, url, dbName};

		// Must run before the task starts, because install picks its target from internalPath or
		// externalPath.
		updatePaths();
		// using background task
		new InstallTask(context).execute(params);

	}

	/**
	 * @param context Contexto
	 * @param dbName Nome do banco
	 * @param url da url
	 * @param useExternal forca a instalação no diretório externo
	 * @param updating forca atualização do registro que está em memória com o arquivo no servidor
	 * @param intent desejado após terminar atualização ou install
	 */
	public DatabaseInstaller(Context context, String dbName, String url, boolean useExternal, boolean updating, Intent intent) {

		this.context = context;
		this.dbName = dbName;
		this.url = url;
		this.useExternal = useExternal;
		this.updating = updating;
		this.intent = intent;

		String[] params = new String[]{updating?"update":"0", useExternal? externalMode : internalMode, url, dbName};

		updatePaths();
		// using background task
		new InstallTask(context).execute(params);

	}



	private void updatePaths(){
		internalPath	= context.getFilesDir()+ File.separator+dbName;
		externalPath	= Environment.getExternalStorageDirectory() + File.separator + dbName;

	}


	/**
	 * Returns how many copies were removed, 0 to 2: a file that exists only internally and is
	 * deleted gives 1, and both present and deleted gives 2.
	 */
	public int deleteDatabase(Context context, BibliaVO bvo){
		int deleted = 0;
		try {

			internalPath	= context.getFilesDir()+ File.separator+bvo.getNomeBanco();
			externalPath	= Environment.getExternalStorageDirectory() + File.separator + bvo.getNomeBanco();


			File fiInterno = new File(internalPath);
			File fiExterno = new File(externalPath);

			if(fiInterno.exists()){
				fiInterno.delete();
				deleted = !fiInterno.exists()?1:0;
			}
			if(fiExterno.exists()){
				fiExterno.delete();
				if(!fiExterno.exists()){
					deleted++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when no file existed or deletion failed, so the record is always marked
		// uninstalled.
		new BibliaDao(context).markUninstalled(bvo);
		System.out.println("Deleted: "+deleted);


		return deleted;
	}

	/**
	 * Inner task that reads the outer paths and settings; progress values are kilobytes
	 * downloaded, and the result is 1 on success and 0 otherwise.
	 */
	class InstallTask extends AsyncTask<String, Long, Integer> {

		public ProgressDialog progressDialog;
		private Context context;
		
		public InstallTask(Context context){
			this.context = context;
		}

		// this method started first before doInBackground(...) 
		@Override 
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.aguarde), 
					context.getResources().getString(R.string.atualizando_banco));
		}
		
		@Override 
		protected Integer doInBackground(String... params) {
			return install(params);
		}

		protected Integer install(String... params){


			String mode = params[1];
			String url 	= params[2];
			String dbName = params[3];

			List<BibliaVO> biblias = new ArrayList<BibliaVO>();
			int installed = 0;

			System.out.println("update params "+params);
			// Snapshots the installed rows before the download so they can be written back
			// afterwards.
			if(params[0].equals("update")){

				BibliaDao bdao = new BibliaDao(context);
				biblias = bdao.listInstalled();
				System.out.println("update size "+biblias.size());
			}

			try
			{
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoInput(true);

				InputStream input =  conn.getInputStream();

				// Mode "2" selects the external path; any other value selects the internal one.
				String path = mode.equals(externalMode)?externalPath:internalPath;

				OutputStream output  = new FileOutputStream(path);

				byte[] buffer = new byte[1024];
				int  len;
				long total =0;

				Log.i("Script", "Copiando inputstream");

				// Copies in 1 KB chunks; publishProgress reports whole kilobytes, so after 3,500
				// bytes the dialog shows 3.
				while((len = input.read(buffer)) > 0)
				{
					output.write(buffer,0,len);
					total +=len;
					publishProgress(total/1024);
				}
				output.flush();
				output.close();
				input.close();

				Log.i("Script", "Copia do banco concluída");

				try {
					// The helper is built for internal storage, but openDatabase uses the mode
					// flag for the path it opens; if opening fails it returns null and setVersion
					// throws, which the inner catch absorbs, leaving installed at 0.
					SQLiteDatabase db = new DatabaseHelper(context,false, dbName).openDatabase(mode.equals(externalMode), dbName);

					// Stamping the helper's version keeps SQLiteOpenHelper from calling onCreate
					// or onUpgrade on this file later.
					db.setVersion(DatabaseHelper.version);
					db.close();


					Preferences.set(context, "BANCO_PRINCIPAL_FOI_INSTALADO", 2);
					String d ="";
					// The install date is written only when none is stored yet, which keeps the
					// first installation time.
					if(Preferences.get(context, "DATA_INSTALACAO", "*").equals("*")){
						d =  new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
						Preferences.set(context, "DATA_INSTALACAO", d);
					}
					// Reached only when download, open and version stamping all succeed.
					installed = 1;

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			catch(Exception e){
				e.printStackTrace();
			}



			// Restores the snapshot whether or not the download succeeded.
			if(params[0].equals("update")){
				BibliaDao bdao = new BibliaDao(context); 
				for (BibliaVO b : biblias) {

					bdao.update(b);

				}
			}


			return installed;
		}

		@Override 
		protected void onPostExecute(Integer result) { 

			onInstallFinished(result);

		}

		/**
		 * Dismisses the dialog, reports the result, then navigates by the calling activity: from
		 * StartActivity to MainActivity whatever the result, from BibliaActivity to
		 * VersoesActivity only on success, and otherwise to PaisActivity.
		 */
		protected void onInstallFinished(Integer result) {

			progressDialog.dismiss();
			if (result == 1){
				Toast.makeText(context, context.getResources().getString(R.string.instalado_com_sucesso), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.erro_instalacao), Toast.LENGTH_LONG).show();
			}
			//atualizando método de instalação:
			if(context instanceof StartActivity){
				Intent it = new Intent(context, MainActivity.class);
				context.startActivity(it);
				((Activity)context).finish();

			}else if(context instanceof BibliaActivity){
				// A failed download leaves the version not installed, on the list to be tapped again.
				if (result != 1) {
					return;
				}
				BibliaDao bvd = new BibliaDao(context);
				// Records where the file went: 2 for external storage, 1 for internal.
				bvd.updateLocalInstalacao(dbName, useExternal?2:1);
				
				Intent it = new Intent(context, VersoesActivity.class);
				context.startActivity(it);
				((Activity)context).finish();
			}else{
				Intent it = new Intent(context, PaisActivity.class);
				context.startActivity(it);
				((Activity)context).finish();
			}
		}



		@Override 
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
			showProgress(values);

		}

		protected void showProgress(Long... values) {
			progressDialog.setMessage(values[0]+" KB Baixados.");
			// Set on each update so the dialog cannot be dismissed while downloading.
			progressDialog.setCancelable(false);
		}
	}

}

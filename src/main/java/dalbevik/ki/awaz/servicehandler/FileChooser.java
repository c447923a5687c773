package dalbevik.ki.awaz.servicehandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dalbevik.ki.awaz.R;

/**
 * Lets the user pick a file from external storage. It lists the folders and the files whose names
 * end with one of the extensions in the extra "filterFileExtension". A picked file ends it with
 * RESULT_OK and the file's path in the extra "fileSelected".
 */
public class FileChooser extends Activity {

	private ListView lvFiles;
	private File root, currentDir;
	private ArrayList<String> extensions;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_chooser);

		extensions = getIntent().getStringArrayListExtra("filterFileExtension");
		root = Environment.getExternalStorageDirectory();

		lvFiles = (ListView) findViewById(R.id.lvFiles);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lvFiles.setAdapter(adapter);
		lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = names.get(position);
				if (name.equals("..")) {
					show(currentDir.getParentFile());
					return;
				}
				// Folders are shown with a trailing '/', which File drops.
				File f = new File(currentDir, name);
				if (f.isDirectory()) {
					show(f);
				} else {
					Intent data = new Intent();
					data.putExtra("fileSelected", f.getAbsolutePath());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		show(root);
	}

	/**
	 * Lists dir: ".." first unless dir is the storage root, then its folders and matching files
	 * in name order.
	 */
	private void show(File dir) {
		currentDir = dir;
		setTitle(dir.getAbsolutePath());
		names.clear();
		if (!dir.equals(root)) {
			names.add("..");
		}
		// listFiles gives null for a folder that can't be read.
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory()) {
					names.add(f.getName() + "/");
				} else {
					for (String ext : extensions) {
						if (f.getName().toLowerCase().endsWith(ext.toLowerCase())) {
							names.add(f.getName());
							break;
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}

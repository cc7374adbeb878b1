/*
 * Shows the saved book groups in an expandable list with multiple choice, listing only books that
 * have stored chapters, and deletes the checked books in the background after the user confirms.
 * onCreateView builds the lists, adapter and DataSource, then updateChildList fills
 * groupListToAdapter and hands it to the adapter. A child click toggles the adapter's checked
 * state, and the delete menu item first calls isDeleteBookListEmpty, then shows a dialog whose yes
 * button runs getDeleteTask. The task and the emptiness check both read the adapter's checked
 * positions by group index, so those indexes must match the order of groupListToAdapter.
 */
package com.lordera.tv.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.adapters.bible.DeleteBookAdapter;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.models.bible.expandlistmodels.BookChildListItem;
import com.lordera.tv.models.bible.expandlistmodels.BookGroupListItem;
import com.lordera.tv.models.bible.expandlistmodels.BookItem;
import com.lordera.tv.view.LoadingViewMaterial;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DeleteBookFragment extends BackHandledFragment {

	@BindView(R.id.expandableListView)
	ExpandableListView expandableListView;

	/**
	 * Raw groups from DataSource, used only to build groupListToAdapter.
	 */
	private List<BookItem> groupList;
	/**
	 * The order here gives each group its position, which is the key into
	 * adapter.getCheckedPositions().
	 */
	private List<BookGroupListItem> groupListToAdapter;
	private DeleteBookAdapter adapter;
	private DataSource dataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_delete_book, container, false);
		// Binding has to happen before updateChildList, which calls setAdapter on
		// expandableListView.
		setUnbinder(ButterKnife.bind(this, rootView));
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_uploaded_books);
		((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
		// The lists, adapter and dataSource must all exist before updateChildList runs, so these
		// four calls keep this order.
		initLists();
		adapter = new DeleteBookAdapter();
		dataSource = new DataSource(getActivity());
		updateChildList();
		adapter.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning false leaves the click unconsumed, so the list view still runs its own
				// child click handling.
				adapter.setClicked(groupPosition, childPosition);
				return false;
			}
		});
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_delete_book, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.deleteBooks:
				// With nothing checked, only a toast is shown and no dialog opens.
				if (isDeleteBookListEmpty()) {
					Toast.makeText(getActivity(), R.string.title_no_selected_books_to_delete, Toast.LENGTH_SHORT).show();
					return true;
				}
				new AlertDialog.Builder(this.getActivity())
						.setTitle(R.string.drawer_bible_title)
						.setIcon(R.mipmap.ic_launcher)
						.setMessage(R.string.question_delete_books)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The argument 0 is never read by doInBackground.
								getDeleteTask().execute(0);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void initLists() {
		groupList = new ArrayList<>();
		groupListToAdapter = new ArrayList<>();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void updateChildList() {
		// Both lists are cleared so that a reload after deleting does not add the groups twice.
		groupList.clear();
		groupListToAdapter.clear();
		groupList.addAll(dataSource.getBookGroups());

		// With no groups, the adapter is neither updated nor set, so the list keeps whatever it
		// showed before.
		if (!groupList.isEmpty()) { // если разделы книг имеются
			for (BookItem group : groupList) { // перебираем List разделов книг
				ArrayList<BookChildListItem> childListItem = new ArrayList<>(); // создаем новый List книг данного раздела
				BookGroupListItem item = new BookGroupListItem(group.getName(), group.getId()); // содздаем новый элемент (раздел с присвоенными ему книгами)
				// A group whose books have no saved chapters is still added, with an empty child
				// list.
				for (BookItem book : dataSource.getBooks(item.getId())) { // перебираем книги данного раздела
					// берем только книги, у которых есть сохраненные главы
					if (!dataSource.getChaptersNumbers(book.getId()).isEmpty()) {
						childListItem.add(new BookChildListItem(group.getName(), book.getName(), book.getId(), item.getId())); // записываем Book с главами в childListItem
					}
				}
				item.setChildListItems(childListItem);
				groupListToAdapter.add(item); // добавляем раздел с книгами в общий лист
			}
			adapter.setGroups(groupListToAdapter);
			expandableListView.setAdapter(adapter);
		}
	}

	/**
	 * A new task object is built on each call.
	 */
	public AsyncTask<Integer, Void, Void> getDeleteTask() {
		return new AsyncTask<Integer, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Paired with LoadingViewMaterial.hide() in onPostExecute.
				LoadingViewMaterial.show(getActivity());
			}

			@Override
			protected Void doInBackground(Integer... params) {
				dataSource.openForWriting();
				dataSource.beginTransaction();
				for (BookGroupListItem key : groupListToAdapter) {
					// keyPos is the group's index. For example, the second group has keyPos 1, and
					// its checked children are read from entry 1.
					int keyPos = groupListToAdapter.indexOf(key);
					SparseBooleanArray childValues = adapter.getCheckedPositions().get(keyPos);

					if (childValues != null) {
						for (int i = 0; i < childValues.size(); i++) {
							// если книги никакие не выбраны то цикл пропустит условие
							if (childValues.valueAt(i)) {
								// keyAt(i) is the child position inside the group. For example,
								// with {0: true, 2: false} only the book at child 0 is deleted.
								dataSource.deleteBook(key.getChildListItems().get(childValues.keyAt(i)).getId());
							}
						}
					}
				}
				dataSource.endTransaction();
				// The vacuum runs after endTransaction and before the database is closed.
				dataSource.execVacuum();
				dataSource.close();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				LoadingViewMaterial.hide();
				// The fragment may be detached or its view unbound by the time the task ends, and
				// then the toast and reload are skipped.
				if (getActivity() == null || expandableListView == null) {
					return;
				}
				Toast.makeText(getActivity(), R.string.title_books_was_deleted, Toast.LENGTH_SHORT).show();
				updateChildList();
			}
		};
	}

	/**
	 * Gives true unless some stored checked value is true. A child that was checked and then
	 * unchecked, stored as false, still counts as empty.
	 */
	public boolean isDeleteBookListEmpty() {
		boolean isEmpty = true;
		for (BookGroupListItem key : groupListToAdapter) {
			int keyPos = groupListToAdapter.indexOf(key);
			SparseBooleanArray childValues = adapter.getCheckedPositions().get(keyPos);

			if (childValues != null) {
				for (int i = 0; i < childValues.size(); i++) {
					// если книги никакие не выбраны то цикл пропустит условие
					if (childValues.valueAt(i)) {
						isEmpty = false;
					}
				}
			}
		}
		return isEmpty;
	}
}

/*
 * Builds a popup tag picker with a search box. The popup's tags are sections from the App
 * singleton, turned into tags and placed first, followed by the singleton's search tags. A master
 * list keeps every tag, and a filtered copy backs the full-list adapter. A separate chosen list is
 * shared with both adapters, so every change to it is followed by notifying them. Accept passes
 * the chosen list to the listener and dismisses; cancel only dismisses.
 */
package com.lordera.tv.mvp.views.popups

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.adapters.tags.AllTagsAdapter
import com.lordera.tv.adapters.tags.ChosenTagsAdapter
import com.lordera.tv.models.tags.SectionItem
import com.lordera.tv.models.tags.TagItem
import com.lordera.tv.view.recyclerview.WrapContentLinearLayoutManager
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * The incoming chosenTags list is never mutated; its elements are copied into chosenTagsList,
 * which is what the popup edits.
 */
class TagFilterPopUp(var context: Context, var listener: OnTagsAccept, var chosenTags: ArrayList<TagItem>) : ChosenTagsAdapter.ChosenTagsListener, AllTagsAdapter.AllTagsListener {

    private lateinit var popupWindow: PopupWindow
    lateinit var tagList: RecyclerView
    lateinit var chosenTagList: RecyclerView
    lateinit var searchEditText: MaterialEditText
    lateinit var acceptButton: Button
    lateinit var cancelButton: Button

    /**
     * allTagsList is the unfiltered master list, while currentTagList is the instance held by
     * allTagsAdapter, so filtering must clear and refill it in place rather than reassign it.
     */
    var allTagsList: ArrayList<TagItem> = ArrayList()
    var currentTagList: ArrayList<TagItem> = ArrayList()
    var chosenTagsList: ArrayList<TagItem> = ArrayList()

    lateinit var allTagsAdapter: AllTagsAdapter
    lateinit var chosenTagsAdapter: ChosenTagsAdapter

    private fun setUpLayout() {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_tags_filter, null)
        // Created focusable, so the search field inside the popup can take input.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        chosenTagList = popupView.findViewById(R.id.chosenTagList)
        tagList = popupView.findViewById(R.id.tagList)
        searchEditText = popupView.findViewById(R.id.searchEditText)
        cancelButton = popupView.findViewById(R.id.cancelButton)
        acceptButton = popupView.findViewById(R.id.acceptButton)

        val searchTags = App.getInstance().searchTags

        // Sections are listed as tags ahead of the regular search tags
        for (section: SectionItem in App.getInstance().searchSections) {
            val sectionTag = TagItem()
            sectionTag.setTitle(section.title)
            sectionTag.setId(section.id)
            sectionTag.setSection(true)
            allTagsList.add(sectionTag)
            currentTagList.add(sectionTag)
        }

        // Appending search tags after the section loop keeps every section ahead of ordinary tags
        // in both lists.
        allTagsList.addAll(searchTags)
        currentTagList.addAll(searchTags)

        if (!chosenTags.isEmpty()) {
            chosenTagsList.addAll(chosenTags)
        }



        allTagsAdapter = AllTagsAdapter(currentTagList, this, chosenTagsList)
        chosenTagsAdapter = ChosenTagsAdapter(chosenTagsList, this, false, false)

        chosenTagList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        chosenTagList.adapter = chosenTagsAdapter

        tagList.layoutManager = WrapContentLinearLayoutManager(context)
        tagList.adapter = allTagsAdapter

        searchEditText.setIconLeft(AppCompatResources.getDrawable(context, R.drawable.ic_search_tags))
        searchEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {


                // Trimming makes whitespace-only input show the full list, and filterListByWord
                // only refills the list, so the adapter is notified here.
                filterListByWord(editable.toString().trim())
                allTagsAdapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })


        cancelButton.setOnClickListener{
            popupWindow.dismiss()
        }


        acceptButton.setOnClickListener {
            // The internal chosen list itself is handed over, not a copy.
            listener.updateTagList(chosenTagsList)
            popupWindow.dismiss()
        }

    }

    fun getPopupWindow(): PopupWindow {
        return popupWindow
    }


    /**
     * Matches by case-insensitive substring on the title, e.g. the input "ra" keeps a tag titled
     * "Drama".
     */
    private fun filterListByWord(string: String){
        currentTagList.clear()
        // Each of these checks catches an empty string, since the caller has already trimmed; any
        // of them resets the view to every tag.
        if (string == "" || string.isEmpty() || string.isBlank()){
            currentTagList.addAll(allTagsList)
        } else {

            for (tag in allTagsList){

                if (tag.title.lowercase().contains(string.lowercase())){
                    currentTagList.add(tag)
                }

            }
        }
    }

    interface OnTagsAccept{
        fun updateTagList(tagList: ArrayList<TagItem>)
    }

    override fun onChosenTagClick(tag: TagItem) {
        // Unlike removeIfChosen, this lookup relies on contains, i.e. the tag's equals.
        if (chosenTagsList.contains(tag)){
            chosenTagsList.remove(tag)
            chosenTagsAdapter.notifyDataSetChanged()
            allTagsAdapter.notifyDataSetChanged()
        }
    }

    override fun onAllTagsAdd(tag: TagItem) {

        if (!removeIfChosen(tag)) {
            chosenTagsList.add(tag)
            chosenTagsAdapter.notifyDataSetChanged()
            // New tags are appended, so scrolling to the last position brings the just-added tag
            // into view.
            chosenTagList.scrollToPosition(chosenTagsAdapter.itemCount - 1)
        }

        // Runs for both add and remove, so the full list redraws the chosen state it reads from
        // chosenTagsList.
        allTagsAdapter.notifyDataSetChanged()

    }

    // Removes a matching chosen tag if present, so adding an already chosen tag toggles it off
    private fun removeIfChosen(tag: TagItem): Boolean{

        // Returning right after remove means the loop never advances its iterator over the
        // modified list, which would otherwise throw ConcurrentModificationException.
        for (chosenTag in chosenTagsList){
            if (chosenTag.isEquals(tag)){
                chosenTagsList.remove(chosenTag)
                chosenTagsAdapter.notifyDataSetChanged()
                return true
            }
        }

        return false
    }

    /**
     * This init block sits after the property initializers, so the lists already exist when
     * setUpLayout fills them.
     */
    init {
        setUpLayout()

    }

}

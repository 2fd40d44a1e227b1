/*
 * Displays one chapter of a chosen bible book as a selectable verse list and lets the user act on
 * the selection: share, note, tag, recolor, mark favorite, mark read or read aloud. A
 * LoadVersesTask fetches the chapter through VerseDao off the main thread and then rebuilds the
 * adapter, the scroll position, the chapter count and the title. Every chapter change sets book
 * and chapter first and then starts that task. Tapping a verse toggles its verseSelected flag and
 * selectedCount, which drive the four floating buttons, the subtitle and the two remove menu
 * items; each action persists through VerseDao and then clears the selection. The last book,
 * chapter and verse position are stored in Preferences per bible when the activity is destroyed.
 */
package com.solmeren.publicdomainbible.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeren.publicdomainbible.worldbible.R;
import com.solmeren.publicdomainbible.adapter.VerseAdapter;
import com.solmeren.publicdomainbible.repository.BookRepository;
import com.solmeren.publicdomainbible.repository.VerseDao;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.model.VerseVO;
import com.solmeren.publicdomainbible.util.CompartilharFull;
import com.solmeren.publicdomainbible.util.FavoriteHelper;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.util.SessionManager;
import com.solmeren.publicdomainbible.util.ThemeColorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the speech init listener and both adapter click listeners so the activity itself can
 * be registered on each new adapter in showVerses.
 */
public class VerseActivity extends AppCompatActivity implements TextToSpeech.OnInitListener,
		VerseAdapter.OnItemClickListener, VerseAdapter.OnItemLongClickListener {

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Built in onCreate from the bible passed in the intent; used for loading verses and for
	 * saving tags, notes, favorites and read marks.
	 */
	private VerseDao verseDao = null;
	private BibliaVO bible;
	private BookVO book;
	/**
	 * Chapter being shown, starting at 1; it is set before each LoadVersesTask runs, because the
	 * task reads it when it loads.
	 */
	private int chapter = 1;
	/**
	 * Last chapter of the current book, refreshed after each load; the next-chapter action
	 * compares against it to decide when to move on to the next book.
	 */
	private int chapterCount;
	/**
	 * Number of verses whose verseSelected flag is 1; onItemClick keeps it in step, and it is
	 * reset to 0 wherever the flags are cleared.
	 */
	private int selectedCount = 0;
	/**
	 * Color string chosen in the picker; empty means no choice, so the verse keeps its current
	 * color. textColor follows the same rule.
	 */
	private String backgroundColor = "";
	private String textColor = "";
	/**
	 * Rows changed by the last color save; the selection is cleared only when this is above 0.
	 */
	private long updatedCount = 0;
	private int pendingCount = 0;
	/**
	 * Verses of the current chapter, shared with the adapter; replaced by a new list on each load
	 * and read by every action.
	 */
	private List<VerseVO> verses;
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Adapter position scrolled to after each load; it starts from the INDEX_SELECTED extra and is
	 * saved as the last verse on destroy.
	 */
	private int selectedIndex = 0;
	private FloatingActionButton shareButton;
	private FloatingActionButton noteButton;
	private FloatingActionButton highlightButton;
	private FloatingActionButton tagButton;
	private TextView previewText;
	private TextView backgroundColorText;
	private TextView textColorText;
	private VerseAdapter adapter;
	/**
	 * One of the currently selected verses, used to prefill the tag and note dialogs when exactly
	 * one verse is selected; null when none is.
	 */
	private VerseVO selectedVerse;
	/**
	 * Menu items that exist only after onCreateOptionsMenu has run; updateMenuState enables them
	 * while something is selected.
	 */
	private MenuItem removeNoteItem;
	private MenuItem removeTagItem;

	/**
	 * Varargs, so callers can hide any subset of the four action buttons in one call; showButtons
	 * is its counterpart.
	 */
	private void hideButtons(FloatingActionButton... buttons) {
		for (FloatingActionButton fab : buttons) {
			fab.setVisibility(View.GONE);
		}
	}

	private void showButtons(FloatingActionButton... buttons) {
		for (FloatingActionButton fab : buttons) {
			fab.setVisibility(View.VISIBLE);
		}
	}

	/****************************************************
	 * Text To Speech
	 ****************************************************/

	private TextToSpeech tts;
	private int ttsStopResult;

	/**
	 * The engine starts asynchronously and reports back through onInit. If construction throws,
	 * tts stays null, and speakVerses then ends in its catch block.
	 */
	private void initTextToSpeech() {
		try {
			tts = new TextToSpeech(this, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****************************************************
	 * END Text To Speech
	 ****************************************************/

	/**
	 * Compartilha o(s) versículo(s) selecionado(s)
	 */
	private void shareSelectedVerses() {
		// The shared text is the title, a blank line, then one "number text" paragraph per
		// selected verse in list order. For example, with verses 2 and 5 selected in chapter 3, it
		// is "Name: 3" followed by "2 ..." and "5 ...".
		String title = book.getFullName() + ": " + chapter;
		String text = title + "\n\n";
		for (VerseVO verse : verses) {
			if (verse.getVerseSelected() == 1) {
				text += verse.getVerse() + " " + verse.getText() + "\n\n";
			}
		}
		// The selection is cleared before the share screen opens, so the user returns to an
		// unselected list with the buttons hidden.
		for (VerseVO verse : verses) {
			verse.setVerseSelected(0);
		}
		selectedCount = 0;
		adapter.notifyDataSetChanged();
		hideButtons(noteButton, highlightButton, shareButton, tagButton);

		Intent intent = new Intent(this, CompartilharFull.class);
		intent.putExtra("TEXT", text);
		intent.putExtra("TITLE", title);
		intent.putExtra("SUBJECT", getResources().getString(
				R.string.app_name));
		startActivity(intent);
	}

	/**
	 * Compartilha o capitulo inteiro
	 */
	private void shareChapter() {
		// Same layout as shareSelectedVerses, but it covers every verse and leaves the selection
		// untouched.
		String title = book.getFullName() + ": " + chapter;
		String text = title + "\n\n";
		for (VerseVO verse : verses) {
			text += verse.getVerse() + " " + verse.getText() + "\n\n";
		}
		Intent intent = new Intent(this, CompartilharFull.class);
		intent.putExtra("TEXT", text);
		intent.putExtra("TITLE", title);
		intent.putExtra("SUBJECT", getResources().getString(
				R.string.app_name));
		startActivity(intent);
	}

	/**
	 * Assigns the four button fields, so it must run before anything calls hideButtons or
	 * showButtons; onCreate calls it before the first load.
	 */
	private void setupFabListeners() {

		shareButton = (FloatingActionButton) findViewById(R.id.fab_share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				shareSelectedVerses();
				updateMenuState();
				updateTitle();
			}
		});

		noteButton = (FloatingActionButton) findViewById(R.id.fab_coments);
		noteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// showNoteDialog only opens the dialog and returns, so these refreshes run before
				// the user answers; the dialog's OK handler repeats them after saving.
				showNoteDialog();
				updateMenuState();
				updateTitle();
			}
		});

		highlightButton = (FloatingActionButton) findViewById(R.id.fab_marca_texto);
		highlightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showColorPicker();
				updateMenuState();
				updateTitle();
			}
		});

		tagButton = (FloatingActionButton) findViewById(R.id.fab_tag);
		tagButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showTagDialog();
				updateMenuState();
				updateTitle();
			}
		});

		// The buttons start hidden because nothing is selected yet.
		hideButtons(noteButton, highlightButton, shareButton, tagButton);
	}

	/**
	 * Define os ícones dos botões
	 */
	@SuppressWarnings("deprecation")
	private void setFabIcons() {
		shareButton.setImageResource((R.drawable.ic_send_white));
		tagButton.setImageResource(R.drawable.ic_tag_white);
		highlightButton.setImageResource(R.drawable.ic_marca_texto);
		noteButton.setImageResource(R.drawable.ic_note);
	}

	/**
	 * Define a cor de fundo dos botões
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void updateFabTint() {
		// On Lollipop and later, all four buttons get a background tint that ThemeColorHelper
		// returns for a fixed BookVO number; older versions only get their icons set here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			shareButton.setBackgroundTintList(getResources()
					.getColorStateList(
							ThemeColorHelper.getInstance()
									.getColor(this, new BookVO().setBookNumber(123456))));
			noteButton.setBackgroundTintList(getResources()
					.getColorStateList(
							ThemeColorHelper.getInstance()
									.getColor(this, new BookVO().setBookNumber(123456))));
			highlightButton.setBackgroundTintList(getResources()
					.getColorStateList(
							ThemeColorHelper.getInstance()
									.getColor(this, new BookVO().setBookNumber(123456))));
			tagButton.setBackgroundTintList(getResources()
					.getColorStateList(
							ThemeColorHelper.getInstance()
									.getColor(this, new BookVO().setBookNumber(123456))));
		} else {
			setFabIcons();
		}
	}

	/**
	 * Lê em voz alta os versículos do capítulo, ou interrompe a leitura em andamento
	 */
	private void speakVerses() {
		try {
			// Works as a toggle: if the engine is already speaking, stop() drops the whole queue;
			// otherwise every verse is queued.
			if (tts != null && tts.isSpeaking()) {
				ttsStopResult = tts.stop();
			} else {
				// QUEUE_ADD appends each utterance, so the verses are read in list order. Each one
				// is announced as book name, chapter label and number, verse label and number, and
				// then its text.
				for (VerseVO verse : verses) {
					tts.speak(
							book.getFullName()
									+ "; "
									+ getResources().getString(
											R.string.capitulo)
									+ verse.getChapter()
									+ "; "
									+ getResources().getString(
											R.string.versiculo)
									+ verse.getVerse() + "; "
									+ verse.getText(), TextToSpeech.QUEUE_ADD,
							null);
				}
			}
		} catch (Exception e) {
			// Any failure, including tts being null after a failed start, is logged and reported
			// with a toast.
			Log.i("LOG", "Erro" + e.getCause());
			Toast.makeText(this, "Not supported.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Atualiza o menu de acordo com o itens selecionados
	 */
	private void updateMenuState() {
		// Must not run before onCreateOptionsMenu has assigned the items; updateTitle calls it
		// inside its try block.
		removeTagItem.setEnabled(selectedCount > 0);
		removeNoteItem.setEnabled(selectedCount > 0);
	}

	/**
	 * Atualiza o título da activity
	 */
	private void updateTitle() {
		try {
			// Portrait uses the upper-cased short name, landscape the full name.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				getSupportActionBar().setTitle(
						book.getShortName()
								.toUpperCase(Locale.getDefault()));
			} else {
				getSupportActionBar().setTitle(book.getFullName());
			}
			// While verses are selected, onItemClick replaces the subtitle with the selection
			// count; this restores the chapter label.
			getSupportActionBar().setSubtitle(
					getResources().getString(
							R.string.capitulo)
							+ chapter);
			// Last, so that a chapter loaded before the menu exists still gets its title.
			updateMenuState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mostra o seletor de cores e aplica as cores escolhidas aos versículos selecionados
	 */
	private void showColorPicker() {
		// Reset so that closing the dialog without picking a color leaves both colors unchanged.
		backgroundColor = "";
		textColor = "";

		// A separate VerseDao built from the same bible is used for this dialog's saves.
		final VerseDao dao = new VerseDao(this, bible);

		LayoutInflater inflaterColor = LayoutInflater.from(this);
		View colorView = inflaterColor
				.inflate(R.layout.pick_color, null);

		AlertDialog.Builder alertColor = new AlertDialog.Builder(this);
		alertColor.setView(colorView);

		previewText = (TextView) colorView
				.findViewById(R.id.tvPreview);
		backgroundColorText = (TextView) colorView
				.findViewById(R.id.tvBackgroundColor);
		textColorText = (TextView) colorView
				.findViewById(R.id.tvTextColor);
		// The preview starts with the first verse's text, so the chapter must contain at least one
		// verse.
		previewText.setText(verses.get(0).getText());

		LinearLayout layoutBackgroundColorLayout = (LinearLayout) colorView
				.findViewById(R.id.layoutBackground);
		layoutBackgroundColorLayout.removeAllViews();

		LinearLayout layoutForegroundColorLayout = (LinearLayout) colorView
				.findViewById(R.id.layoutForeground);
		layoutForegroundColorLayout.removeAllViews();

		LinearLayout backgroundSwatch = null;

		// Both swatch rows are built from the same R.array.cores entries. Each swatch shows its
		// color and carries the entry's string as its tag, and that tag string is what gets
		// stored.
		TypedArray colorsArray = getResources()
				.obtainTypedArray(R.array.cores);
		int cores = colorsArray.length();
		View.OnClickListener clicaBackgroundColor = new BackgroundColorListener();
		// Each swatch is a LinearLayout of 100 by 50 pixels that shares one click listener.
		for (int x = 0; x < cores; x++) {
			backgroundSwatch = new LinearLayout(this);
			GridLayoutManager.LayoutParams layout = new GridLayoutManager.LayoutParams(100, 50);
			backgroundSwatch.setLayoutParams(layout);
			backgroundSwatch.setBackgroundColor(colorsArray.getColor(
					x, 0));
			backgroundSwatch.setOnClickListener(clicaBackgroundColor);
			backgroundSwatch.setTag(colorsArray.getString(x));
			layoutBackgroundColorLayout.addView(backgroundSwatch);
		}

		LinearLayout textSwatch = null;
		View.OnClickListener clicaTextColor = new TextColorListener();
		for (int x = 0; x < cores; x++) {
			textSwatch = new LinearLayout(this);
			GridLayoutManager.LayoutParams layout = new GridLayoutManager.LayoutParams(100, 50);
			textSwatch.setLayoutParams(layout);
			textSwatch.setBackgroundColor(colorsArray.getColor(x, 0));
			textSwatch.setOnClickListener(clicaTextColor);
			textSwatch.setTag(colorsArray.getString(x));
			layoutForegroundColorLayout.addView(textSwatch);
		}
		// recycle() comes only after both loops, because both of them read from the array.
		colorsArray.recycle();

		alertColor
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {


					public void onClick(DialogInterface dialog, int id) {
						// For each selected verse, an empty choice keeps the verse's current
						// value; picking only a background, for example, leaves the stored text
						// color. updateVerseColors returns the rows it changed, and they are
						// summed here.
						updatedCount = 0;
						for (VerseVO verse : verses) {
							if (verse.getVerseSelected() == 1) {
								verse.setVerseTextBackground(backgroundColor
										.isEmpty() ? verse
										.getVerseTextBackground()
										: backgroundColor);
								verse.setVerseTextColor(textColor.isEmpty() ? verse
										.getVerseTextColor() : textColor);
								updatedCount += dao.updateVerseColors(verse,
										book, chapter);
							}
						}
						// The selection, buttons and title are reset only when at least one row
						// was saved; otherwise the verses stay selected.
						if (updatedCount > 0) {
							for (VerseVO verse : verses) {
								verse.setVerseSelected(0);
							}
							selectedCount = 0;
							adapter.notifyDataSetChanged();
							backgroundColor = "";
							textColor = "";
							hideButtons(noteButton, highlightButton, shareButton, tagButton);
							updateTitle();
						}
					}
				})
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alert = alertColor.create();
		alert.show();
	}

	/**
	 * Capta o clique no advanced color picker do versículo
	 */
	class BackgroundColorListener implements View.OnClickListener {
		public void onClick(View v) {
            // The clicked swatch's ColorDrawable paints the preview background, and its tag string
            // becomes the pending background color shown in the label.
            LinearLayout layout= (LinearLayout) v;
            ColorDrawable color= (ColorDrawable) layout.getBackground();
            previewText.setBackgroundDrawable(color);

			String hexaColor= (String) v.getTag();
			backgroundColor=hexaColor;
			backgroundColorText.setText(getResources().getString(R.string.background_color)+" ("+
					backgroundColor+")");
		}
	}

	/**
	 * Capta o clique no advanced color picker do versículo
	 */
	class TextColorListener implements View.OnClickListener {


		public void onClick(View v) {
			LinearLayout layout= (LinearLayout) v;
			ColorDrawable color= (ColorDrawable) layout.getBackground();
			// Same as the background listener, but it sets the preview's text color and textColor.
			previewText.setTextColor(color.getColor());

			String hexaColor= (String) v.getTag();
			textColor=hexaColor;
			textColorText.setText(getResources().getString(R.string.text_color)+" ("+
					textColor+")");
		}
	}

	/**
	 * Mostra pop up para criar um tag para os versículos selecionados
	 */
	private void showTagDialog() {
		LayoutInflater inflaterTag = LayoutInflater.from(this);
		View tagView = inflaterTag
				.inflate(R.layout.prompt_tag, null);
		AlertDialog.Builder alertTag = new AlertDialog.Builder(this);
		alertTag.setView(tagView);
		final EditText userInput = (EditText) tagView
				.findViewById(R.id.etTag);
		// With exactly one verse selected, the field is prefilled with that verse's tag and OK
		// replaces it; with several selected, the input is appended to each tag.
		if (selectedCount == 1) {
			userInput.setText(selectedVerse.getVerseTag());
		}
		alertTag
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Empty input does nothing. For example, with two verses selected, one
						// tagged "LOVE" and one untagged, the input "hope" makes them "LOVE, HOPE"
						// and "HOPE".
						if (!userInput.getText().toString().isEmpty()) {
							for (VerseVO verse : verses) {
								if (verse.getVerseSelected() == 1) {
									if (selectedCount == 1) {
										verse.setVerseTag(userInput.getText().toString().toUpperCase());
									} else {
										String separador = (verse.getVerseTag().length() > 0) ? ", "
												: "";
										verse.setVerseTag(verse.getVerseTag()
												+ separador
												+ userInput.getText().toString().toUpperCase());
									}

									// Each selected verse is saved and deselected in turn. The UI
									// reset runs whenever a save changes a row, so it can run
									// several times in one pass.
									long savedRows = verseDao
											.updateVerseTagAndNote(verse);
									verse.setVerseSelected(0);
									if (savedRows > 0) {
										adapter.notifyDataSetChanged();
										hideButtons(noteButton, highlightButton,
												shareButton, tagButton);
										selectedCount = 0;
										updateTitle();
										updateMenuState();
									}

								}
							}
						}
					}
				})
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alert = alertTag.create();
		alert.show();
	}

	/**
	 * Mostra pop up para criar um note para os versículos selecionados
	 */
	private void showNoteDialog() {
		LayoutInflater inflaterNote = LayoutInflater.from(this);
		View noteView = inflaterNote
				.inflate(R.layout.prompt_note, null);
		AlertDialog.Builder alertNote = new AlertDialog.Builder(this);
		alertNote.setView(noteView);
		final EditText userInput = (EditText) noteView
				.findViewById(R.id.etNote);
		// Same rules as the tag dialog, except that the note keeps the case the user typed.
		if (selectedCount == 1) {
			userInput.setText(selectedVerse.getVerseNote());
		}
		alertNote
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					/**
					 * Salva o note na base de dados
					 */
					public void onClick(DialogInterface dialog, int id) {
						// For example, with two verses whose notes are "a" and empty, the input
						// "b" makes them "a, b" and "b".
						if (!userInput.getText().toString().isEmpty()) {
							for (VerseVO verse : verses) {
								if (verse.getVerseSelected() == 1) {
									if (selectedCount == 1) {
										verse.setVerseNote(userInput.getText().toString());
									} else {
										String separador = (verse.getVerseNote().length() > 0) ? ", "
												: "";
										verse.setVerseNote(verse.getVerseNote()
												+ separador
												+ userInput.getText().toString());
									}

									long savedRows = verseDao
											.updateVerseTagAndNote(verse);
									verse.setVerseSelected(0);
									if (savedRows > 0) {
										adapter.notifyDataSetChanged();
										hideButtons(noteButton, highlightButton,
												shareButton, tagButton);
										selectedCount = 0;
										updateTitle();
										updateMenuState();
									}

								}
							}
						}
					}
				})
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {


					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = alertNote.create();
		alert.show();
	}

	/**
	 * Limpa todas as anotações dos versículos selecionados
	 */
	private void clearNotes() {
		// Asks for confirmation first. On yes, each selected verse gets an empty note, is saved
		// through updateVerseTagAndNote and is deselected; then the count, title, buttons and list
		// are reset.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(R.string.pergunta_limpar_anotacoes_selecionados).setPositiveButton(
				R.string.sim, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						for (VerseVO verse : verses) {
							if (verse.getVerseSelected() == 1) {
								verse.setVerseNote("");
								verseDao.updateVerseTagAndNote(verse);
								verse.setVerseSelected(0);
							}
						}
						selectedCount = 0;
						updateTitle();
						updateMenuState();
						hideButtons(tagButton, shareButton,
								highlightButton, noteButton);
						Toast.makeText(
								VerseActivity.this,
								getResources().getString(R.string.sucesso),
								Toast.LENGTH_LONG).show();
						adapter.notifyDataSetChanged();
					}
				});

		alert.setNegativeButton(R.string.nao,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.create().show();
	}

	/**
	 * Limpa todas as tags dos versículos selecionados
	 */
	private void clearTags() {
		// Same flow as clearNotes, blanking tags instead of notes.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(R.string.pergunta_limpar_anotacoes_selecionados).setPositiveButton(
				R.string.sim, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						for (VerseVO verse : verses) {
							if (verse.getVerseSelected() == 1) {
								verse.setVerseTag("");
								verseDao.updateVerseTagAndNote(verse);
								verse.setVerseSelected(0);
							}
						}
						selectedCount = 0;
						updateTitle();
						updateMenuState();
						hideButtons(tagButton, shareButton,
								highlightButton, noteButton);
						Toast.makeText(
								VerseActivity.this,
								getResources().getString(R.string.sucesso),
								Toast.LENGTH_LONG).show();
						adapter.notifyDataSetChanged();
					}
				});

		alert.setNegativeButton(R.string.nao,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.create().show();
	}

    /**
     * Change font size
     */
	private void showFontSizeDialog() {
		LayoutInflater tamanhoLetra = LayoutInflater
				.from(this);
		View vizualizaTamanhoLetra = tamanhoLetra.inflate(R.layout.prompt_font_size,
				null);
		AlertDialog.Builder alertTamanhoLetra = new AlertDialog.Builder(this);
		alertTamanhoLetra
				.setView(vizualizaTamanhoLetra);
		// The stored size defaults to 12 when none has been saved; the label shows the current
		// value over the bar's maximum.
		int fontSize = Preferences.getInt(this, "FONT_SIZE", 12);
		SeekBar seekbar = (SeekBar) vizualizaTamanhoLetra
				.findViewById(R.id.seekBar);
		final TextView info = (TextView) vizualizaTamanhoLetra
				.findViewById(R.id.tvInfo);
		seekbar.setProgress(fontSize);
		info.setText(fontSize + " / " + seekbar.getMax());

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				info.setText(seekBar.getProgress() + " / " + seekBar.getMax());
				// O tamanho só é salvo dentro do intervalo de 12 a 50
				if (seekBar.getProgress() >= 12
						&& seekBar.getProgress() <= 50) {
					Preferences.putValue(VerseActivity.this, "FONT_SIZE",
							seekBar.getProgress());
					adapter.notifyDataSetChanged();
				}
				// Dragging below 12 snaps the bar back to 12, and that setProgress fires this
				// callback again, which then saves 12. Values above 50 are shown in the label but
				// not saved.
				if (seekBar.getProgress() < 12) {
					seekBar.setProgress(12);
				}
			}
		});

		AlertDialog alert = alertTamanhoLetra.create();
		alert.show();
	}

	/**
	 * Capta o clique de um único item do recyclerview
	 */
	@Override
	public void onItemClick(View itemView, int position, VerseVO item) {

		TextView txtVersiculo = (TextView) itemView
				.findViewById(R.id.tvVerseText);
		// A tap toggles selection. Selecting paints the row light gray with black text;
		// deselecting restores the verse's stored colors, which Color.parseColor needs to be valid
		// color strings.
		if (item.getVerseSelected() == 0) {
			itemView.setBackgroundColor(Color.LTGRAY);
			txtVersiculo.setTextColor(Color.BLACK);
			item.setVerseSelected(1);
			selectedCount++;
			selectedVerse = item;
		} else {
			itemView.setBackgroundColor(Color.parseColor(item
					.getVerseTextBackground()));
			txtVersiculo.setTextColor(Color.parseColor(item.getVerseTextColor()));
			item.setVerseSelected(0);
			selectedVerse = null;
			selectedCount--;
			// The dialogs prefill from the one verse still selected.
			for (VerseVO verse : verses) {
				if (verse.getVerseSelected() == 1) {
					selectedVerse = verse;
				}
			}


		}

		// While anything is selected, the subtitle shows the count and the four buttons are
		// visible; at zero the chapter subtitle returns and the buttons hide.
		if (selectedCount > 0) {
			getSupportActionBar().setSubtitle(
					selectedCount
							+ " "
							+ getResources().getString(
									R.string.selecionados));
			showButtons(noteButton, highlightButton,
					shareButton, tagButton);
		} else {
			getSupportActionBar().setSubtitle(
					getResources().getString(
							R.string.capitulo)
							+ chapter);
			hideButtons(noteButton, highlightButton,
					shareButton, tagButton);
		}

		updateMenuState();

	}

	/**
	 * Capta o clique longo de um item do recyclerview e marca ou desmarca o versículo como favorito
	 */
	@Override
	public void onItemLongClick(View itemView, int position, VerseVO item) {
		// A long click leaves the selection alone. The star icon and the toast read the item's
		// favorite flag after toggleFavorite, so they show the state it leaves behind.
		updateMenuState();
		verseDao.toggleFavorite(item);
		ImageView iv = (ImageView) itemView.findViewById(R.id.ivStar);
		iv.setImageResource(item.getVerseFavorite() == 1 ? android.R.drawable.btn_star_big_on
				: android.R.drawable.btn_star_big_off);
		FavoriteHelper.refresh(VerseActivity.this);
		Toast.makeText(
				this,
				item.getVerseFavorite() == 0 ? getResources().getString(R.string.removido_favorito) : getResources()
						.getString(R.string.adicionado_favorito),
				Toast.LENGTH_LONG).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chapter picker's result code is used as the chapter number. Any positive code
		// reloads that chapter with the selection cleared; zero or negative codes change nothing,
		// and the request code is not read.
		if (resultCode > 0) {
			System.out.println(resultCode);
			chapter = resultCode;
			selectedCount = 0;
			hideButtons(noteButton, highlightButton, shareButton,
					tagButton);
			new LoadVersesTask().execute();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_verse);

        if(Preferences.shouldShowAds(this)) {
            com.solmeren.publicdomainbible.ads.AdManager.getInstance().init(this)
                    .loadBanner(this, R.string.banner_versiculos);
        }
		// BOOK and BIBLIA must be present, since book and bible are used throughout; CHAPTER
		// defaults to 1 and INDEX_SELECTED to 0.
		book = (BookVO) getIntent().getSerializableExtra("BOOK");
		bible = (BibliaVO) getIntent().getSerializableExtra("BIBLIA");
		chapter = getIntent().getIntExtra("CHAPTER", 1);
		selectedIndex = getIntent().getIntExtra("INDEX_SELECTED", 0);

		// The DAO must exist before the first LoadVersesTask, which starts at the end of onCreate.
		verseDao = new VerseDao(this, bible);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);


		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.addItemDecoration(new ItemSpacingDecoration(10));

		// On each scroll state change, the Integer tag of a child row's verse text view is stored
		// as LAST_VERSE for this bible and kept in selectedIndex; any exception is printed and
		// ignored.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				try {
					TextView tv=((TextView)recyclerView.getChildAt(newState).findViewById(R.id.tvVerseText));
					Preferences.putValue(VerseActivity.this,
							"LAST_VERSE" + bible.getNomeBanco(),
							(Integer) tv.getTag());
					selectedIndex=(Integer) tv.getTag();
					System.out.println("Indice Selecionado "+tv.getTag());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

		});

		// A grid with a single column, so the verses form one vertical list.
		layoutManager = new GridLayoutManager(this,1);

		recyclerView.setLayoutManager(layoutManager);

		setupFabListeners();

		initTextToSpeech();

        SessionManager.getInstance().init(this).onResume();
		// The first load runs last, after the buttons, the DAO and the recycler are in place.
		new LoadVersesTask().execute();
	}

	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.verse, menu);


		// The items are looked up by id and kept, so selection changes can enable or disable them
		// without rebuilding the menu.
		removeNoteItem = menu
				.findItem(R.id.action_remover_anotacoes_selecionado);
		removeTagItem = menu.findItem(R.id.action_remover_tag_selecionados);


		updateMenuState();
		return true;
	}

	class LoadVersesTask extends AsyncTask<Void,Void,List<VerseVO>> {

		@Override
		protected List<VerseVO> doInBackground(Void... v) {
			// Runs on a worker thread and reads book and chapter as they are at that moment;
			// onPostExecute then passes the list to showVerses on the main thread.
			return loadVerses(v);
		}

		@Override
		protected void onPostExecute(List<VerseVO> result) {
			showVerses(result);
		}

		protected List<VerseVO> loadVerses(Void... voids) {
			return verseDao.getVersesByChapter(book,
					chapter);

		}

		protected void showVerses(List<VerseVO> result) {
			super.onPostExecute(result);

			// A new adapter is built for every load, so any selection on the old list is dropped
			// along with it.
			verses = result;
			adapter = new VerseAdapter(VerseActivity.this, verses);
			adapter.setOnItemClickListener(VerseActivity.this);
			adapter.setOnItemLongClickListener(VerseActivity.this);
			recyclerView.setAdapter(adapter);

            recyclerView.scrollToPosition( selectedIndex);

			// Refreshed here so the next-chapter action knows where the book ends.
			chapterCount = verseDao.getLastChapter(book);

			updateFabTint();

			updateTitle();

		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// Going back from chapter 1 opens the previous book at its last chapter; otherwise it
		// moves back one chapter. The title updates at once from the new values while the verses
		// load.
		case R.id.action_back_chapter: {
			selectedCount = 0;
			if (chapter > 1) {
				chapter--;
				new LoadVersesTask().execute();
			} else {
				book = new BookRepository(this,
						bible).getPreviousBook(book);
				chapter = verseDao.getLastChapter(book);
				new LoadVersesTask().execute();
			}
			updateTitle();
			hideButtons(noteButton, highlightButton, shareButton,
					tagButton);
			return true;
		}
		case R.id.action_next_chapter: {

			// Compares against chapterCount from the last completed load; past it, the next book
			// opens at chapter 1. For example, chapter 50 of a 50-chapter book moves to chapter 1
			// of the next book.
			if (chapter < chapterCount) {
				chapter++;
				new LoadVersesTask().execute();
			} else {
				book = new BookRepository(this,
						bible).getNextBook(book);
				chapter = 1;
				new LoadVersesTask().execute();
			}
			selectedCount = 0;
			updateTitle();
			hideButtons(noteButton, highlightButton, shareButton,
					tagButton);
			return true;
		}
		case R.id.action_change_chapter: {
			// The selection is cleared before ChapterActivity opens. Its result arrives in
			// onActivityResult, and the current chapter is passed as the request code.
			for (VerseVO verse : verses) {
				verse.setVerseSelected(0);
			}
			adapter.notifyDataSetChanged();
			selectedCount = 0;
			updateTitle();
			Intent intent = new Intent(this,
					ChapterActivity.class);

			intent.putExtra("BOOK", book);
			intent.putExtra("BIBLIA", bible);

			startActivityForResult(intent, chapter);


			hideButtons(noteButton, highlightButton, shareButton,
					tagButton);
			return true;
		}
		// Cases that break instead of returning also pass the item on to
		// super.onOptionsItemSelected.
		case R.id.action_speak:
			speakVerses();
			break;
		case R.id.action_marcar_cap_lido:
			// Marks every verse of the chapter as read (flag 1) without asking; unmarking below
			// writes 0 only after the user confirms.
			for (VerseVO verse : verses) {
				verseDao.updateVerseRead(verse, chapter, 1);
				verse.setVerseSelected(0);
			}
			selectedCount = 0;
			Toast.makeText(this,
					getResources().getString(R.string.msg_capitulo_lido),
					Toast.LENGTH_LONG).show();
			adapter.notifyDataSetChanged();
			hideButtons(noteButton, highlightButton, shareButton, tagButton);
			updateTitle();
			break;
		case R.id.action_desmarcar_cap_lido: {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(R.string.pergunta_desmarcar_capitulo_lido)
					.setPositiveButton(R.string.sim,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									for (VerseVO verse : verses) {
										verseDao.updateVerseRead(verse, chapter,
												0);
										verse.setVerseSelected(0);

									}
									selectedCount = 0;
									Toast.makeText(
											VerseActivity.this,
											getResources().getString(
													R.string.msg_capitulo_nao_lido),
											Toast.LENGTH_LONG).show();
									adapter.notifyDataSetChanged();
									hideButtons(noteButton, highlightButton, shareButton, tagButton);
									updateTitle();
								}
							});

			alert.setNegativeButton(R.string.nao,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			alert.create().show();
			// Runs as soon as the dialog is shown, not after the answer; the yes handler calls
			// updateTitle again.
			updateTitle();
			break;
		}
		case R.id.action_remover_anotacoes_selecionado:
			clearNotes();
			updateTitle();
			break;
		case R.id.action_remover_tag_selecionados:
			clearTags();
			updateTitle();
			break;
		case R.id.action_font_size:
			showFontSizeDialog();
			break;
		case R.id.action_share_all_chapter:
			shareChapter();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onResume() {
		super.onResume();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

	}

	protected void onDestroy() {
		super.onDestroy();


		// Saves the book number, chapter and scroll position under keys suffixed with
		// bible.getNomeBanco(), so each bible keeps its own last position.
		Preferences.putValue(VerseActivity.this,
				"LAST_BOOK" + bible.getNomeBanco(), book.getBookNumber());
		Preferences.putValue(VerseActivity.this, "LAST_CHAPTER"
				+ bible.getNomeBanco(), chapter);
		Preferences.putValue(VerseActivity.this, "LAST_VERSE"
				+ bible.getNomeBanco(), selectedIndex);

        SessionManager.getInstance().init(this).onPause();
		// Shuts down the speech engine if it was created.
		if (tts != null) {
			tts.shutdown();
		}
	}

	@Override
	public void onInit(int status) {
        // The language is set to the device default only after a successful start; otherwise the
        // engine is left as it is.
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.getDefault());
        }
	}

}

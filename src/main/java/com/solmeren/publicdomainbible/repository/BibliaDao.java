/*
 * Reads and updates the list of Bible versions in the LISTA_VERSOES.SQLITE3 database through
 * DatabaseHelper. Each method opens the database, runs one query or one or two updates on the
 * BIBLIA table (joined with PAIS when listing installed versions), and closes it in finally, so no
 * connection stays open between calls. Errors are printed and swallowed: updates then return 0 or
 * a partial count and lists come back empty or partial. An install location of 0 marks a version
 * as not installed, and BIBLIA_DEFAULT 1 marks the default one.
 */
package com.solmeren.publicdomainbible.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.publicdomainbible.db.DatabaseHelper;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.PaisVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BibliaDao implements Serializable {

	

	private DatabaseHelper	databaseHelper;
	private Context context;
	
	public BibliaDao(Context context) {
		this.context = context;
		// Every method reopens the same named database through this helper.
		this.databaseHelper = new DatabaseHelper(context, false, "LISTA_VERSOES.SQLITE3");
	}

	/**
	 * Clears BIBLIA_DEFAULT on every row, then sets it to 1 on vo's row, so at most that one stays
	 * default. The return is the count from the first update: with 5 rows it returns 5, whatever
	 * the second update matched.
	 */
	public int setDefault(BibliaVO vo) {
		SQLiteDatabase database = databaseHelper.openDatabase(false, "LISTA_VERSOES.SQLITE3");
		ContentValues contentValues = new ContentValues();
		contentValues.put("BIBLIA_DEFAULT", 0);
		int update = 0;
		try {
			update = database.update("BIBLIA", contentValues, null, null);
			contentValues = new ContentValues();
			contentValues.put("BIBLIA_DEFAULT", 1);
			database.update("BIBLIA", contentValues, "BIBLIA_ID = ? ", new String[] {String.valueOf(vo.getBibliaId())});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null){
				database.close();
			}
		}

		return update;
	}
	
	/**
	 * Matches rows by database file name, not id; returns rows changed, 0 if none match or on
	 * error.
	 */
	public int updateLocalInstalacao(String nomeBancoBiblia, int localInstalacao) {
		SQLiteDatabase database = databaseHelper.openDatabase(false, "LISTA_VERSOES.SQLITE3");
		ContentValues contentValues = new ContentValues();
		contentValues.put("BIBLIA_LOCAL_INSTALACAO", localInstalacao);
		int update = 0 ;
		try {
			update = database.update("BIBLIA", contentValues, "BIBLIA_BANCO_NOME = ? ", new String[] {nomeBancoBiblia});
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null){
				database.close();
			}
		}
        return update ;
	}
	
	/**
	 * Builds each installed version with its country from the joined row, skipping install
	 * location 0. Default versions sort first since 1 comes before 0 descending, then by version
	 * name.
	 */
	public List<BibliaVO> listInstalled() {
		List<BibliaVO> bibliaList = new ArrayList<BibliaVO>();
		SQLiteDatabase database = databaseHelper.openDatabase(false, "LISTA_VERSOES.SQLITE3");
		Cursor cursor = null;
		try {

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM BIBLIA JOIN PAIS ON BIBLIA_PAIS_ID = PAIS_ID\n");
			sql.append("WHERE BIBLIA_LOCAL_INSTALACAO <> ? ORDER BY BIBLIA_DEFAULT DESC, BIBLIA_VERSAO_NOME");

			cursor = database.rawQuery(sql.toString(), new String[] { "0" });
			while (cursor.moveToNext()) {
				PaisVO pais = new PaisVO();
				pais.setPaisFlagBase64(cursor.getString(cursor.getColumnIndex("PAIS_FLAG_BASE64")));
				pais.setPaisId(cursor.getLong(cursor.getColumnIndex("PAIS_ID")));
				pais.setPaisLiberadoDownload(cursor.getInt(cursor.getColumnIndex("PAIS_LIBERADO_DOWNLOAD")));
				pais.setPaisNomeEnglish(cursor.getString(cursor.getColumnIndex("PAIS_NOME_ENGLISH")));
				pais.setPaisNomeLocal(cursor.getString(cursor.getColumnIndex("PAIS_NOME_LOCAL")));

				BibliaVO biblia = new BibliaVO();
				biblia.setAnoPublicacao(cursor.getInt(cursor.getColumnIndex("BIBLIA_ANO_PUBLICACAO")));
				biblia.setArquivoParaDownload(cursor.getString(cursor.getColumnIndex("BIBLIA_ARQUIVO_DOWNLOAD_NOME")));
				biblia.setBibliaId(cursor.getLong(cursor.getColumnIndex("BIBLIA_ID")));
				biblia.setFavorito(cursor.getInt(cursor.getColumnIndex("BIBLIA_FAVORITA")));
				biblia.setIsDefault(cursor.getInt(cursor.getColumnIndex("BIBLIA_DEFAULT")));
				biblia.setLiberado(cursor.getInt(cursor.getColumnIndex("BIBLIA_LIBERADO")));
				biblia.setLocalInstalacao(cursor.getInt(cursor.getColumnIndex("BIBLIA_LOCAL_INSTALACAO")));
				biblia.setNomeBanco(cursor.getString(cursor.getColumnIndex("BIBLIA_BANCO_NOME")));
				biblia.setSigla(cursor.getString(cursor.getColumnIndex("BIBLIA_SIGLA")));
				biblia.setVersaoNome(cursor.getString(cursor.getColumnIndex("BIBLIA_VERSAO_NOME")));
				biblia.setUrlDownload(cursor.getString(cursor.getColumnIndex("BIBLIA_URL_DOWNLOAD")));
				biblia.setPais(pais);

				bibliaList.add(biblia);
				System.out.println(biblia.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database it reads from.
			if (cursor != null)
				cursor.close();
			if(database != null){
				database.close();
			}
		}

		return bibliaList;
	}

	
	/**
	 * Selects only BIBLIA columns, so the given country object is attached to every row instead of
	 * one read from the query.
	 */
	public List<BibliaVO> listByPais(PaisVO pais) {
		List<BibliaVO> bibliaList = new ArrayList<BibliaVO>();
		SQLiteDatabase database = databaseHelper.openDatabase(false, "LISTA_VERSOES.SQLITE3");
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM BIBLIA WHERE BIBLIA_PAIS_ID = ? ORDER BY BIBLIA_VERSAO_NOME");

			cursor = database.rawQuery(sql.toString(), new String[] { String.valueOf(pais.getPaisId()) });
			
			this.fillBibliaList(cursor, bibliaList, pais);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if(database != null){
				database.close();
			}
		}

		return bibliaList;
	}
	

	/**
	 * Reads from the cursor's current position to its end, so a fresh cursor yields every row. All
	 * versions share the one pais instance passed in. A missing BIBLIA column makes getColumnIndex
	 * return -1 and the read throws, ending the loop with the list partly filled.
	 */
	public void fillBibliaList(Cursor cursor, List<BibliaVO> bibliaList, PaisVO pais) {
		while (cursor.moveToNext()) {
			BibliaVO biblia = new BibliaVO();
			biblia.setAnoPublicacao(cursor.getInt(cursor.getColumnIndex("BIBLIA_ANO_PUBLICACAO")));
			biblia.setArquivoParaDownload(cursor.getString(cursor.getColumnIndex("BIBLIA_ARQUIVO_DOWNLOAD_NOME")));
			biblia.setBibliaId(cursor.getLong(cursor.getColumnIndex("BIBLIA_ID")));
			biblia.setFavorito(cursor.getInt(cursor.getColumnIndex("BIBLIA_FAVORITA")));
			biblia.setIsDefault(cursor.getInt(cursor.getColumnIndex("BIBLIA_DEFAULT")));
			biblia.setLiberado(cursor.getInt(cursor.getColumnIndex("BIBLIA_LIBERADO")));
			biblia.setLocalInstalacao(cursor.getInt(cursor.getColumnIndex("BIBLIA_LOCAL_INSTALACAO")));
			biblia.setNomeBanco(cursor.getString(cursor.getColumnIndex("BIBLIA_BANCO_NOME")));
			biblia.setSigla(cursor.getString(cursor.getColumnIndex("BIBLIA_SIGLA")));
			biblia.setVersaoNome(cursor.getString(cursor.getColumnIndex("BIBLIA_VERSAO_NOME")));
			biblia.setUrlDownload(cursor.getString(cursor.getColumnIndex("BIBLIA_URL_DOWNLOAD")));
			biblia.setPais(pais);

			bibliaList.add(biblia);
		}

	}
	
	
	/**
	 * Setting location to 0 drops the version from listInstalled; returns rows matched by id.
	 */
	public int markUninstalled(BibliaVO vo) {
		SQLiteDatabase database = databaseHelper.openDatabase(false, "LISTA_VERSOES.SQLITE3");
		int rows = 0;
		ContentValues contentValues = new ContentValues();
		contentValues.put("BIBLIA_LOCAL_INSTALACAO", 0);
		try {
			rows = database.update("BIBLIA", contentValues, "BIBLIA_ID = ? ", new String[] {String.valueOf(vo.getBibliaId())});
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null){
				database.close();
			}
		}
		return rows;
	}
	
	/**
	 * Writes only the default flag and install location from vo; unlike setDefault, other rows
	 * keep their default flags.
	 */
	public int update(BibliaVO vo) {
		SQLiteDatabase database = databaseHelper.openDatabase(false, "LISTA_VERSOES.SQLITE3");
		int rows = 0;
		ContentValues contentValues = new ContentValues();
		contentValues.put("BIBLIA_DEFAULT",vo.getIsDefault());
		contentValues.put("BIBLIA_LOCAL_INSTALACAO", vo.getLocalInstalacao());
		try {
			rows = database.update("BIBLIA", contentValues, "BIBLIA_ID = ? ", new String[] {String.valueOf(vo.getBibliaId())});
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null){
				database.close();
			}
		}
		return rows;
	}

}

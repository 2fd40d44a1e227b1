/*
 * Lists the countries enabled for download from the fixed LISTA_VERSOES.SQLITE3 database, and
 * attaches to each the number of BIBLIA rows that reference it. getCountries first reads all
 * matching PAIS rows, then runs one count query per country through the same cursor variable, and
 * closes the database and the last cursor through closeResources.
 */
package com.solmeren.publicdomainbible.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.publicdomainbible.db.DatabaseHelper;
import com.solmeren.publicdomainbible.model.PaisVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryRepository implements Serializable{

    private DatabaseHelper databaseHelper;
    private Context context;
    public String databaseName;

    public CountryRepository(Context context){
        this.context = context;
        this.databaseName = "LISTA_VERSOES.SQLITE3";
        // The same false flag and name are repeated in the openDatabase call in getCountries.
        this.databaseHelper = new DatabaseHelper(context,false,databaseName);
    }

    public List<PaisVO> getCountries(){
        // keeps the previous country's count when no row is returned
        int total = 1;
        List<PaisVO> listaPais = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.openDatabase(false,databaseName);
        Cursor cursorPais = null;
        try{
            // The download flag is bound as the string "1", and rows come back sorted by English
            // name.
            cursorPais = database.rawQuery("SELECT * FROM PAIS WHERE PAIS_LIBERADO_DOWNLOAD = ? ORDER BY PAIS_NOME_ENGLISH",new String[]{"1"});
            while(cursorPais.moveToNext()){
                PaisVO pais = new PaisVO();
                pais.setPaisFlagBase64(cursorPais.getString(cursorPais.getColumnIndex("PAIS_FLAG_BASE64")));
                pais.setPaisId(cursorPais.getLong(cursorPais.getColumnIndex("PAIS_ID")));
                pais.setPaisLiberadoDownload(cursorPais.getInt(cursorPais.getColumnIndex("PAIS_LIBERADO_DOWNLOAD")));
                pais.setPaisNomeEnglish(cursorPais.getString(cursorPais.getColumnIndex("PAIS_NOME_ENGLISH")));
                pais.setPaisNomeLocal(cursorPais.getString(cursorPais.getColumnIndex("PAIS_NOME_LOCAL")));
                listaPais.add(pais);
            }
            // Runs after the PAIS cursor is fully read, closing the previous cursor before the
            // variable is reassigned, so only the last one is left for the finally block.
            for(PaisVO pais : listaPais){
                if (cursorPais!=null)
                    cursorPais.close();
                // COUNT(*) returns one row even when no BIBLIA row matches, so a country without
                // versions gets 0.
                cursorPais = database.rawQuery("SELECT COUNT(*) AS TOTAL FROM BIBLIA WHERE BIBLIA_PAIS_ID = ?",new String[]{String.valueOf(pais.getPaisId())});
                if (cursorPais.moveToFirst()){
                    total = cursorPais.getInt(cursorPais.getColumnIndex("TOTAL"));
                }
                pais.setTotalVersoesDisponiveis(total);
            }
        }catch (Exception e){
            // On failure the countries already read are still returned, and some may lack a
            // version count.
            e.printStackTrace();
        }finally {
            closeResources(database,cursorPais);
        }
        return listaPais;
    }

    /**
     * Closes the database before the cursor, and skips either one when it is null.
     */
    public void closeResources(SQLiteDatabase database,Cursor cursor){
        if(database!=null)
            database.close();
        if (cursor!=null)
            cursor.close();
    }
}

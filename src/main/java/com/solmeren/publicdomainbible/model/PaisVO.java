/*
 * Holds one row of the PAIS table together with a count of available versions, and names that
 * table and its columns for database queries. The setters return the receiver so that a row can be
 * filled in one chain.
 */
package com.solmeren.publicdomainbible.model;

import java.io.Serializable;

public class PaisVO implements Serializable {
	
	public static final String TABLE_NAME = "PAIS";
	
	public static final String COLUMN_PAIS_ID = "PAIS_ID";
	public static final String COLUMN_PAIS_NOME_ENGLISH = "PAIS_NOME_ENGLISH";
	public static final String COLUMN_PAIS_NOME_LOCAL = "PAIS_NOME_LOCAL";
	public static final String COLUMN_PAIS_FLAG_BASE64 = "PAIS_FLAG_BASE64";
	public static final String COLUMN_PAIS_LIBERADO_DOWNLOAD = "PAIS_LIBERADO_DOWNLOAD";
	
	/**
	 * Lists the columns in the same order as the column constants. Code that reads a cursor by
	 * index must follow this order.
	 */
	public static final String[] CAMPOS = { COLUMN_PAIS_ID, COLUMN_PAIS_NOME_ENGLISH, COLUMN_PAIS_NOME_LOCAL, COLUMN_PAIS_FLAG_BASE64, COLUMN_PAIS_LIBERADO_DOWNLOAD };
	
	private long paisId;
	private String paisNomeEnglish;
	private String paisNomeLocal;
	private String paisFlagBase64;	
	private int paisLiberadoDownload;
	/**
	 * Has no column in CAMPOS, so it has to be set separately from the row values.
	 */
	private int totalVersoesDisponiveis;
	
	public PaisVO() {
		super();
	}

	public String getPaisFlagBase64() {
		return paisFlagBase64;
	}

	public long getPaisId() {
		return paisId;
	}

	public int getPaisLiberadoDownload() {
		return paisLiberadoDownload;
	}

	public String getPaisNomeEnglish() {
		return paisNomeEnglish;
	}

	public String getPaisNomeLocal() {
		return paisNomeLocal;
	}

	public int getTotalVersoesDisponiveis() {
		return totalVersoesDisponiveis;
	}

	public PaisVO setPaisFlagBase64(String paisFlagBase64) {
		this.paisFlagBase64 = paisFlagBase64;
		return this;
	}

	public PaisVO setPaisId(long paisId) {
		this.paisId = paisId;
		return this;
	}

	public PaisVO setPaisLiberadoDownload(int paisLiberadoDownload) {
		this.paisLiberadoDownload = paisLiberadoDownload;
		return this;
	}

	public PaisVO setPaisNomeEnglish(String paisNomeEnglish) {
		this.paisNomeEnglish = paisNomeEnglish;
		return this;
	}

	public PaisVO setPaisNomeLocal(String paisNomeLocal) {
		this.paisNomeLocal = paisNomeLocal;
		return this;
	}

	public PaisVO setTotalVersoesDisponiveis(int totalVersoesDisponiveis) {
		this.totalVersoesDisponiveis = totalVersoesDisponiveis;
		return this;
	}

	/**
	 * Leaves out totalVersoesDisponiveis and prints the whole flag string, which can make the
	 * output long.
	 */
	@Override
	public String toString() {
		return "PaisVO{" +
				"paisId=" + paisId +
				", paisNomeEnglish='" + paisNomeEnglish + '\'' +
				", paisNomeLocal='" + paisNomeLocal + '\'' +
				", paisFlagBase64='" + paisFlagBase64 + '\'' +
				", paisLiberadoDownload=" + paisLiberadoDownload +
				'}';
	}
}

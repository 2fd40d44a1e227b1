/*
 * Holds one row of the BIBLIA table, with the table name and column names as constants, so that
 * queries and this object share the same spelling. The getters and setters only read and write
 * fields; most setters return this, so a row can be filled in one chained expression. The class is
 * Serializable, so an instance can be put into a Bundle or Intent as a whole.
 */
package com.solmeren.publicdomainbible.model;

import java.io.Serializable;

public class BibliaVO implements Serializable {

    /**
     * Table name for the rows this object models.
     */
    public final static String TABLE_NAME = "BIBLIA";

    /**
     * Column names for the BIBLIA table; each one corresponds to one field below.
     */
    public final static String
            COLUMN_BIBLIA_ID = "BIBLIA_ID",
            COLUMN_BIBLIA_ARQUIVO_DOWNLOAD_NOME = "BIBLIA_ARQUIVO_DOWNLOAD_NOME",
            COLUMN_BIBLIA_BANCO_NOME = "BIBLIA_BANCO_NOME",
            COLUMN_BIBLIA_LIBERADO = "BIBLIA_LIBERADO",
            COLUMN_BIBLIA_FAVORITA = "BIBLIA_FAVORITA",
            COLUMN_BIBLIA_DEFAULT = "BIBLIA_DEFAULT",
            COLUMN_BIBLIA_PAIS_ID = "BIBLIA_PAIS_ID",
            COLUMN_BIBLIA_LOCAL_INSTALACAO = "BIBLIA_LOCAL_INSTALACAO",
            COLUMN_BIBLIA_SIGLA = "BIBLIA_SIGLA",
            COLUMN_BIBLIA_ANO_PUBLICACAO = "BIBLIA_ANO_PUBLICACAO",
            COLUMN_BIBLIA_VERSAO_NOME= "BIBLIA_VERSAO_NOME",
            COLUMN_BIBLIA_URL_DOWNLOAD = "BIBLIA_URL_DOWNLOAD";

    /**
     * Lists every column above in declaration order. A query that uses it as a projection returns
     * the columns in this order, so code reading a cursor by position depends on this order.
     */
    public static final String[] CAMPOS = {COLUMN_BIBLIA_ID, COLUMN_BIBLIA_ARQUIVO_DOWNLOAD_NOME, COLUMN_BIBLIA_BANCO_NOME, COLUMN_BIBLIA_LIBERADO, COLUMN_BIBLIA_FAVORITA, COLUMN_BIBLIA_DEFAULT, COLUMN_BIBLIA_PAIS_ID, COLUMN_BIBLIA_LOCAL_INSTALACAO, COLUMN_BIBLIA_SIGLA, COLUMN_BIBLIA_ANO_PUBLICACAO, COLUMN_BIBLIA_VERSAO_NOME, COLUMN_BIBLIA_URL_DOWNLOAD};

    /**
     * Long, to hold a full SQLite row id without overflow.
     */
    private long bibliaId;
    private String arquivoParaDownload;
    private String nomeBanco;
    private int liberado;
    private int favorito;
    private int isDefault;
    /**
     * Serializing a BibliaVO also serializes this object, so it must be null or an instance of a
     * Serializable class; otherwise writing throws NotSerializableException.
     */
    private PaisVO pais;
    private int localInstalacao;
    private String sigla;
    private int anoPublicacao;
    private String versaoNome;
    private String urlDownload;

    /**
     * Numeric fields start at 0 and references at null until set.
     */
    public BibliaVO() {

    }

    public int getAnoPublicacao() {
        return anoPublicacao;
    }

    public String getArquivoParaDownload() {
        return arquivoParaDownload;
    }

    public long getBibliaId() {
        return bibliaId;
    }

    public int getFavorito() {
        return favorito;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getLiberado() {
        return liberado;
    }

    public int getLocalInstalacao() {
        return localInstalacao;
    }

    public String getNomeBanco() {
        return nomeBanco;
    }

    public PaisVO getPais() {
        return pais;
    }

    public String getSigla() {
        return sigla;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public String getVersaoNome() {
        return versaoNome;
    }

    /**
     * Setters from here down return this so calls can be chained, except setUrlDownload.
     */
    public BibliaVO setAnoPublicacao(int anoPublicacao) {
        this.anoPublicacao = anoPublicacao;
        return this;
    }

    public BibliaVO setArquivoParaDownload(String arquivoParaDownload) {
        this.arquivoParaDownload = arquivoParaDownload;
        return this;
    }

    public BibliaVO setBibliaId(long bibliaId) {
        this.bibliaId = bibliaId;
        return this;
    }

    public BibliaVO setFavorito(int favorito) {
        this.favorito = favorito;
        return this;
    }

    public BibliaVO setIsDefault(int isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public BibliaVO setLiberado(int liberado) {
        this.liberado = liberado;
        return this;
    }

    public BibliaVO setLocalInstalacao(int localInstalacao) {
        this.localInstalacao = localInstalacao;
        return this;
    }

    public BibliaVO setNomeBanco(String nomeBanco) {
        this.nomeBanco = nomeBanco;
        return this;
    }

    public BibliaVO setPais(PaisVO pais) {
        this.pais = pais;
        return this;
    }

    public BibliaVO setSigla(String sigla) {
        this.sigla = sigla;
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a chain of the other setters and must be called on its
     * own.
     */
    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public BibliaVO setVersaoNome(String versaoNome) {
        this.versaoNome = versaoNome;
        return this;
    }

    /**
     * Leaves out versaoNome and urlDownload, so log output does not show them.
     */
    @Override
    public String toString() {
        return "BibliaVO{" +
                "bibliaId=" + bibliaId +
                ", arquivoParaDownload='" + arquivoParaDownload + '\'' +
                ", nomeBanco='" + nomeBanco + '\'' +
                ", liberado=" + liberado +
                ", favorito=" + favorito +
                ", isDefault=" + isDefault +
                ", pais=" + pais +
                ", localInstalacao=" + localInstalacao +
                ", sigla=" + sigla +
                ", anoPublicacao=" + anoPublicacao +
                '}';
    }
}

<?xml version="1.0" encoding="UTF-8"?>
<!-- Bar data of the CVP module: turns the model result into <bars max="0.5"> with one <bar> per
     risk (untreated, treated, average and best of the same age; values as fractions), and the
     result's missing values and other messages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" exclude-result-prefixes="al">

	<xsl:template match="/al:result">
		<bars max="0.5">
			<xsl:if test="not(al:messages/al:missing)">
				<xsl:for-each select="al:risks/al:nonTreated | al:risks/al:treated | al:risks/al:byAge | al:risks/al:bestByAge">
					<bar name="{local-name()}" value="{.}"/>
				</xsl:for-each>
			</xsl:if>
			<xsl:apply-templates select="al:messages/*[not(self::al:printMissing)]"/>
		</bars>
	</xsl:template>

	<xsl:template match="al:missing" priority="1">
		<missing><xsl:value-of select="."/></missing>
	</xsl:template>

	<xsl:template match="al:messages/*">
		<message><xsl:value-of select="."/></message>
	</xsl:template>

</xsl:stylesheet>
